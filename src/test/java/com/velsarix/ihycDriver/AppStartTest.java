/*
 * Checks that starting the app opens a socket to the test server; that first connection is logged
 * as #1.
 */
package com.velsarix.ihycDriver;

import org.junit.Test;

/**
 * Alone in its class, so its server stand-in sees only the connection of this start.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void applicationConnectsTheSocketToTheServer() throws Exception {
        waitFor(() -> server.getEvents().contains("#1 opened"));
    }
}
