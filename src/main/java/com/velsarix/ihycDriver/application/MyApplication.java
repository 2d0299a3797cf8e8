package com.velsarix.ihycDriver.application;

import android.app.Application;

import com.velsarix.ihycDriver.model.socket.WebSocketUtils;

public class MyApplication extends Application {

    private WebSocketUtils webSocketUtils;
    {
        webSocketUtils = new WebSocketUtils();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process start, before any activity is created.
        webSocketUtils.startConnect("ws://203.0.113.10:9093/websocket/message", this);

    }

}
