/*
 * Derives both the HTTP base address and the socket address from one host:port, so both follow the
 * same setting.
 */
package com.velsarix.ihycDriver.constant;

/**
 * The server's host:port, read from the system property ihyc.server each time it is used, so a
 * run can point the app at another server.
 */
public class ServerConstant {
    public final static String DEFAULT_SERVER = "203.0.113.10:9093";

    public static String getServer() {
        return System.getProperty("ihyc.server", DEFAULT_SERVER);
    }

    public static String getBaseUrl() {
        // The trailing slash is what Retrofit's baseUrl requires.
        return "http://" + getServer() + "/";
    }

    public static String getWsUrl() {
        return "ws://" + getServer() + "/websocket/message";
    }
}
