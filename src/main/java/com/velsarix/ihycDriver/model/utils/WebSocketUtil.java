/*
 * Opens a plain OkHttp WebSocket to the server's WebSocket URL as soon as it is constructed, and
 * logs open and failure events. It has no reconnect logic and no message handler; closeWebSocket
 * ends the connection.
 */
package com.velsarix.ihycDriver.model.utils;

import android.util.Log;

import com.velsarix.ihycDriver.constant.ServerConstant;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketUtil {

    private OkHttpClient client;
    private WebSocket webSocket;

    public WebSocketUtil(){

        this.client = new OkHttpClient();

        connectWebSocket();
    }

    public void connectWebSocket(){
        Request request =new Request.Builder().url(ServerConstant.getWsUrl()).build();
        webSocket=client.newWebSocket(request, new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.i("websocket","成功建立连接");

                // Two greeting frames are sent on open, but only the second send's result is
                // logged. OkHttp's send returns false when the frame cannot be enqueued, for
                // example after the socket is closed.
                webSocket.send("Hello王小明");
                if (webSocket.send("HELLO,SERVER!")) {
                    Log.i("websocket", "发送成功");

                } else {
                    Log.i("websocket", "发送失败");
                }

            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.i("websocket","失败");

            }
        });

    }
    //关闭WebSocket
    public void closeWebSocket() {
        if (webSocket != null) {
            // cancel drops the connection at once without a closing handshake, and nulling the
            // field makes repeated calls do nothing.
            webSocket.cancel();
            webSocket = null;
        }
    }




}
