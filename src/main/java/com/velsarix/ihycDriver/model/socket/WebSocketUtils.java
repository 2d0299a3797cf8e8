/*
 * Wraps a WsManager to keep one reconnecting WebSocket per instance. startConnect replaces any
 * previous manager, sets ping and reconnect timing, and attaches an internal status listener. That
 * listener logs connection events and passes text messages to the registered OnMessageListener.
 * sendMessage writes only while connected, and closeConnect stops and drops the manager.
 */
package com.velsarix.ihycDriver.model.socket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

public class WebSocketUtils {


    //消息监听
    public interface OnMessageListener {
        void message(String message);
    }


    private OnMessageListener mOnMessageListener;

    public void setOnMessageListener(OnMessageListener onMessageListener) {

        mOnMessageListener = onMessageListener;

    }

    private WsManager mWsManager;

    private int mNumber = 0;

    /**
     * Status events are only logged, except text messages, which go to mOnMessageListener when one
     * is set; binary messages are ignored.
     */
    private WsStatusListener mWsStatusListener = new WsStatusListener() {

        @Override
        public void onOpen(Response response) {
            super.onOpen(response);
            Log.i("onOpen","服务器连接成功");
        }

        @Override
        public void onMessage(String text) {
            super.onMessage(text);
            if (mOnMessageListener != null) {
                mOnMessageListener.message(text);
            }
        }

        @Override
        public void onMessage(ByteString bytes) {
            super.onMessage(bytes);

        }

        @Override
        public void onReconnect() {
            super.onReconnect();
            Log.i("onReconnect","服务器重新连接中");
        }

        @Override
        public void onClosing(int code, String reason) {
            super.onClosing(code, reason);
            Log.i("onClosing","服务器连接关闭");
        }

        @Override
        public void onClosed(int code, String reason) {
            super.onClosed(code, reason);
            Log.i("onClosed","服务器连接已关闭");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            super.onFailure(t, response);
            Log.i("onFailure","服务器连接失败");

        }
    };

    public void sendMessage(String request) {
        // With no manager or no open connection, the message is dropped, not queued, and nothing
        // is logged.
        if (mWsManager == null || !mWsManager.isWsConnected()) {

        } else {
            if (mWsManager.sendMessage(request)) {
                Log.i("王小明" ,"发送成功"+ request);

            } else {
                Log.i("onOpen sendMessage","发送失败");
            }

        }
    }
    /**
     * 初始化WebSokcet
     */
    public WebSocketUtils startConnect(String wsUrl, Context context) {
        if (TextUtils.isEmpty(wsUrl) || !wsUrl.contains("ws")) {

            return this;
        }
        // Stopping the old manager first keeps repeated calls from leaving two connections open.
        if (mWsManager != null) {
            mWsManager.stopConnect();
            mWsManager = null;
        }
        // OkHttp pings every 15 s, and the manager gets 3 * 1000 = 3000 ms between reconnects and
        // 2 * 60 * 1000 = 120000 ms as its maximum time.
        mWsManager = new WsManager.Builder(context)
                .client(
                        new OkHttpClient()
                                .newBuilder()
                                .pingInterval(15, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build())
                .needReconnect(true)
                .setReconnectInterval(3 * 1000)
                .setReconnectMaxTime(2 * 60 * 1000L)
                .wsUrl(wsUrl)
                .build();
        // The listener is attached before connecting begins.
        mWsManager.setWsStatusListener(mWsStatusListener);
        mWsManager.startConnect();
        return this;
    }
    /**
     * 关闭连接
     */
    public void closeConnect() {
        // Clearing the field makes later sendMessage calls drop their text until startConnect
        // builds a new manager.
        if (mWsManager != null) {
            mWsManager.stopConnect();
            mWsManager = null;
        }

    }


}
