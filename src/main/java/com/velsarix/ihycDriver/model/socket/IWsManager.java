/*
 * Package-private contract for a WebSocket manager: start, stop, read or set an integer status,
 * and send text or binary frames.
 */
package com.velsarix.ihycDriver.model.socket;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {


    void startConnect();

    void stopConnect();

    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);

    WebSocket getWebSocket();
}
