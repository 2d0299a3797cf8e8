/*
 * Base for WebSocket event callbacks in which every method is an empty default, so a subclass
 * overrides only the events it handles.
 */
package com.velsarix.ihycDriver.model.socket;

import okhttp3.Response;

import okio.ByteString;

public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
