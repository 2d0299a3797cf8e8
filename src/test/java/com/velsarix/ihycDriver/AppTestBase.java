/*
 * Shared setup for Robolectric tests. A FreightServer is started before each class and its address
 * is written to ihyc.server, so the app's calls and socket go there. The helpers log a truck in
 * over the real ApiService, poll the main looper until a condition holds, read the server's event
 * log and drive views.
 */
package com.velsarix.ihycDriver;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.ihycDriver.api.ApiService;
import com.velsarix.ihycDriver.model.utils.RetrofitManager;
import com.velsarix.ihycDriver.model.utils.TokenManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.FreightServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test class gets its own server stand-in on a free port, set as ihyc.server before the
 * application is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String CAR = "鲁L12345";
    protected static final String PHONE = "13800000001";
    protected static final String EMPTY_CAR = "鲁L67890";
    protected static final String EMPTY_PHONE = "13800000002";
    protected static FreightServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getPort reports the one in use.
        server = new FreightServer(FreightServer.DEFAULT_DATA).start(0);
        // ServerConstant reads this on every call, so RetrofitManager rebuilds for it and sockets
        // connect to it.
        System.setProperty("ihyc.server", "127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the truck in through the app's ApiService and stores its token. */
    protected static String login(String car, String phone) {
        ApiService api = RetrofitManager.getRetrofitManager().getApiService();
        // The code has to be requested first; codeFor then returns the code the server issued for
        // this phone.
        api.verify(phone).blockingFirst();
        Map<String, Object> body = new HashMap<>();
        body.put("carNumber", car);
        body.put("phoneNumber", phone);
        body.put("code", server.codeFor(phone));
        // blockingFirst waits for the reply on this thread, so the token is stored before login
        // returns.
        String token = api.postlogin(body).blockingFirst().getToken();
        TokenManager.getInstance().setToken(token);
        return token;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep make up the 10 s limit, and each round first lets queued
        // main-thread work run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The id ("#n") of the first socket that sent a message containing this text, or null. */
    protected static String socketThatSent(String part) {
        for (String event : server.getEvents()) {
            if (event.contains(part)) {
                // Each event starts with the socket id and a space, as in "#1 opened", so the id
                // is the text before the first space.
                return event.substring(0, event.indexOf(' '));
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view the list's adapter binds at this position. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder of view type 0 is built and bound, so the row can be read without a
        // layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
