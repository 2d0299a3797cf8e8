/*
 * Application object that sets up the token store and opens the app-wide WebSocket when the
 * process starts.
 */
package com.velsarix.ihycDriver.application;

import android.app.Application;

import com.velsarix.ihycDriver.constant.ServerConstant;
import com.velsarix.ihycDriver.model.socket.WebSocketUtils;
import com.velsarix.ihycDriver.model.utils.TokenManager;

public class MyApplication extends Application {

    private WebSocketUtils webSocketUtils;
    {
        webSocketUtils = new WebSocketUtils();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The token store is initialised before the socket connection starts.
        TokenManager.getInstance().init(this);
        webSocketUtils.startConnect(ServerConstant.getWsUrl(), this);

    }

}
