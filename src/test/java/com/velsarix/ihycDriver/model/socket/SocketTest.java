/*
 * Tests the socket code against real servers: the class's FreightServer for the location service
 * and WebSocketUtil, a MockWebServer that pushes one message to WebSocketUtils, and a server
 * started late on a known port to make WsManager retry. The tests wait on event logs or listeners
 * rather than on fixed sleeps, except for the last check that retries have stopped.
 */
package com.velsarix.ihycDriver.model.socket;

import android.Manifest;

import com.velsarix.ihycDriver.AppTestBase;
import com.velsarix.ihycDriver.model.utils.WebSocketUtil;
import com.velsarix.ihycDriver.service.WsSockectService;
import com.velsarix.ihycDriver.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stub.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocketTest extends AppTestBase {

    @Test
    public void serviceSendsTokenAndHomeFixEveryPeriodAndClosesOnDestroy() throws Exception {
        // Logging in first stores the token the service sends over its socket.
        String token = login(CAR, PHONE);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fixed position set on HomeActivity; the server must record exactly this pair for the
        // truck.
        HomeActivity.setLongitude("119.2901");
        HomeActivity.setLatitude("35.0795");
        ServiceController<WsSockectService> service = Robolectric.buildService(WsSockectService.class).create().startCommand(0, 1);
        waitFor(() -> "119.2901,35.0795".equals(server.positionOf(CAR)));
        // The socket that carried the token is the one whose location message and close the rest
        // of the test checks.
        String socket = socketThatSent(token);
        assertTrue(server.getEvents().contains(socket + " {\"method\": \"SendVehicleLocation\",\"messageContent\": \"119.2901,35.0795\"}"));
        service.destroy();
        waitFor(() -> server.getEvents().contains(socket + " closed"));
    }

    @Test
    public void webSocketUtilSendsItsGreetingsAndCloses() throws Exception {
        WebSocketUtil util = new WebSocketUtil();
        waitFor(() -> socketThatSent("HELLO,SERVER!") != null);
        String socket = socketThatSent("HELLO,SERVER!");
        // The greeting must be the event just before HELLO,SERVER! on the same socket, which
        // checks the order of the two sends.
        assertEquals(socket + " Hello王小明", server.getEvents().get(server.getEvents().indexOf(socket + " HELLO,SERVER!") - 1));
        util.closeWebSocket();
        waitFor(() -> server.getEvents().contains(socket + " closed"));
    }

    @Test
    public void serverMessagesReachTheRegisteredListener() throws Exception {
        MockWebServer pushing = new MockWebServer();
        // The mock accepts the upgrade and pushes one Notice message as soon as the socket opens.
        // It answers close frames, so closeConnect can complete.
        pushing.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send("{\"method\": \"Notice\"}");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }
        }));
        // Copy-on-write, because messages are added on OkHttp's thread while the test thread reads
        // the list.
        List<String> received = new CopyOnWriteArrayList<>();
        WebSocketUtils utils = new WebSocketUtils();
        utils.setOnMessageListener(received::add);
        utils.startConnect("ws://127.0.0.1:" + pushing.getPort() + "/websocket/message", app());
        try {
            waitFor(() -> received.contains("{\"method\": \"Notice\"}"));
        } finally {
            utils.closeConnect();
            pushing.shutdown();
        }
    }

    @Test
    public void managerRetriesUntilTheServerIsUpAndStopsOnRequest() throws Exception {
        int port;
        // Taking a free port and closing it leaves a port where nothing listens yet, so every
        // connect fails until the late server starts there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AtomicInteger reconnects = new AtomicInteger();
        // A 100 ms step capped at 300 ms gives waits of 100, 200, 300, 300 ms and so on, which
        // keeps the test short.
        WsManager manager = new WsManager.Builder(app()).client(new OkHttpClient()).needReconnect(true)
                .setReconnectInterval(100).setReconnectMaxTime(300)
                .wsUrl("ws://127.0.0.1:" + port + "/websocket/message").build();
        manager.setWsStatusListener(new WsStatusListener() {
            @Override
            public void onReconnect() {
                reconnects.incrementAndGet();
            }
        });
        manager.startConnect();
        waitFor(() -> reconnects.get() >= 3);
        FreightServer late = new FreightServer(FreightServer.DEFAULT_DATA).start(port);
        try {
            waitFor(manager::isWsConnected);
            manager.stopConnect();
            // stopConnect sets DISCONNECTED at once, before the server has seen the close.
            assertEquals(WsManager.DISCONNECTED, manager.getCurrentStatus());
            waitFor(() -> late.getEvents().contains("#1 closed"));
            int tries = reconnects.get();
            // Half a second is longer than the 300 ms cap, so any retry still scheduled would have
            // raised the count.
            Thread.sleep(500);
            assertEquals(tries, reconnects.get());
        } finally {
            late.stop();
        }
    }
}
