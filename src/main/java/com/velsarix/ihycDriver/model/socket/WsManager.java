/*
 * Owns one OkHttp WebSocket and tracks its state in mCurrentStatus, which goes from DISCONNECTED
 * to CONNECTING to CONNECTED, or to RECONNECT after a failure. startConnect opens the socket
 * through buildConnect. OkHttp's listener callbacks update the state and forward every event to
 * the WsStatusListener. onFailure calls tryReconnect, which schedules another buildConnect on a
 * shared daemon thread. stopConnect sets isManualClose, which blocks both building and scheduling
 * until startConnect clears it. State is guarded by the instance lock, because callbacks run on
 * OkHttp threads and retries run on the scheduler thread.
 */
package com.velsarix.ihycDriver.model.socket;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * One WebSocket to wsUrl. After a failure, while needReconnect is set and stopConnect has not been
 * called, it connects again after the interval times the number of tries, at most the maximum
 * time. Every event is handed to the WsStatusListener.
 */
public class WsManager implements IWsManager {

    public final static int CONNECTED = 1;
    public final static int CONNECTING = 0;
    public final static int RECONNECT = 2;
    public final static int DISCONNECTED = -1;

    /**
     * A single scheduler thread is shared by every instance; because it is a daemon, it never
     * keeps the process alive.
     */
    private final static ScheduledExecutorService reconnectExecutor =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "WsManager-reconnect");
                thread.setDaemon(true);
                return thread;
            });

    private String wsUrl;
    private WebSocket mWebSocket;
    private OkHttpClient mOkHttpClient;
    /**
     * Read and written under the instance lock. It decides whether buildConnect may open a new
     * socket and whether a scheduled retry still runs.
     */
    private int mCurrentStatus = DISCONNECTED;
    private boolean isNeedReconnect;
    private boolean isManualClose;
    private int reconnectInterval;
    private long reconnectMaxTime;
    /**
     * Counts failures since the last open. It lengthens the retry delay and is reset by onOpen and
     * by stopConnect.
     */
    private int reconnectCount = 0;
    private ScheduledFuture<?> reconnectTask;
    private WsStatusListener wsStatusListener;

    private WebSocketListener mWebSocketListener = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // The socket, the status and the counter change together under the lock, so callers of
            // sendMessage or getCurrentStatus on other threads never see a half-updated state.
            synchronized (WsManager.this) {
                mWebSocket = webSocket;
                setCurrentStatus(CONNECTED);
                reconnectCount = 0;
            }
            if (wsStatusListener != null) {
                wsStatusListener.onOpen(response);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (wsStatusListener != null) {
                wsStatusListener.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            if (wsStatusListener != null) {
                wsStatusListener.onMessage(bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close frame with the same code and reason, so OkHttp can finish
            // the close handshake and then call onClosed.
            webSocket.close(code, reason);
            if (wsStatusListener != null) {
                wsStatusListener.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A normal close only marks the state; unlike onFailure, it schedules no retry.
            setCurrentStatus(DISCONNECTED);
            if (wsStatusListener != null) {
                wsStatusListener.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i("WsManager", "连接失败 " + t);
            // Set before tryReconnect, which replaces it with RECONNECT when retries are enabled;
            // otherwise the status stays DISCONNECTED.
            setCurrentStatus(DISCONNECTED);
            tryReconnect();
            if (wsStatusListener != null) {
                wsStatusListener.onFailure(t, response);
            }
        }
    };

    private WsManager(Builder builder) {
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        mOkHttpClient = builder.mOkHttpClient;
        reconnectInterval = builder.reconnectInterval;
        reconnectMaxTime = builder.reconnectMaxTime;
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return mWebSocket;
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == CONNECTED;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    @Override
    public synchronized void startConnect() {
        isManualClose = false;
        buildConnect();
    }

    @Override
    public synchronized void stopConnect() {
        isManualClose = true;
        if (reconnectTask != null) {
            reconnectTask.cancel(false);
            reconnectTask = null;
        }
        reconnectCount = 0;
        // An open socket gets a normal close frame with code 1000; any other socket is cancelled
        // at once, without a close frame.
        if (mWebSocket != null && mCurrentStatus == CONNECTED) {
            mWebSocket.close(1000, "normal close");
        } else if (mWebSocket != null) {
            mWebSocket.cancel();
        }
        // Set right away rather than waiting for onClosed, so isWsConnected is false and
        // sendMessage refuses as soon as this method returns.
        setCurrentStatus(DISCONNECTED);
    }

    private synchronized void buildConnect() {
        // Prevents a second socket: a stop request, an open socket or one still connecting each
        // make this a no-op.
        if (isManualClose || mCurrentStatus == CONNECTED || mCurrentStatus == CONNECTING) {
            return;
        }
        setCurrentStatus(CONNECTING);
        mWebSocket = mOkHttpClient.newWebSocket(new Request.Builder().url(wsUrl).build(), mWebSocketListener);
    }

    private void tryReconnect() {
        synchronized (this) {
            if (!isNeedReconnect || isManualClose) {
                return;
            }
            setCurrentStatus(RECONNECT);
            reconnectCount++;
            // The delay grows linearly with the failure count and is capped. With the defaults of
            // 3000 ms and 120000 ms, the third failure waits 9000 ms, and the fortieth failure and
            // every later one wait 120000 ms.
            long delay = Math.min((long) reconnectInterval * reconnectCount, reconnectMaxTime);
            reconnectTask = reconnectExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (WsManager.this) {
                        // The status is checked again when the task fires, so a stop that happened
                        // in the meantime turns the retry into a no-op.
                        if (mCurrentStatus == RECONNECT) {
                            buildConnect();
                        }
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
        // The listener is told outside the lock, and only when a retry was actually scheduled.
        if (wsStatusListener != null) {
            wsStatusListener.onReconnect();
        }
    }

    @Override
    public synchronized boolean sendMessage(String msg) {
        // Returns false instead of sending when not connected; otherwise it returns whether OkHttp
        // queued the message.
        return isWsConnected() && mWebSocket.send(msg);
    }

    @Override
    public synchronized boolean sendMessage(ByteString byteString) {
        return isWsConnected() && mWebSocket.send(byteString);
    }

    /**
     * wsUrl and client have no defaults, and buildConnect uses both, so both must be set before
     * startConnect.
     */
    public static final class Builder {
        private Context mContext;
        private String wsUrl;
        private boolean needReconnect = true;
        private OkHttpClient mOkHttpClient;
        private int reconnectInterval = 3 * 1000;
        private long reconnectMaxTime = 2 * 60 * 1000L;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            mOkHttpClient = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder setReconnectInterval(int reconnectInterval) {
            this.reconnectInterval = reconnectInterval;
            return this;
        }

        public Builder setReconnectMaxTime(long reconnectMaxTime) {
            this.reconnectMaxTime = reconnectMaxTime;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
