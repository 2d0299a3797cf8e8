// Stand-in for the freight yard's server, which can't be had here: the HTTP API of ApiService and
// the socket /websocket/message on 127.0.0.1, with its state loaded from a small data file
// (stubs/server/data.json unless another path is given). Login codes are random and printed in
// place of an SMS. Each request, socket message and recorded position is printed.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class FreightServer extends Dispatcher {
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, JsonObject> vehiclesByCar = new ConcurrentHashMap<>();
    private final Map<String, String> codesByPhone = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> vehiclesByToken = new ConcurrentHashMap<>();
    private final Map<WebSocket, JsonObject> vehiclesBySocket = new ConcurrentHashMap<>();
    private final Map<String, String> positionsByCar = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final AtomicInteger socketCount = new AtomicInteger();

    public FreightServer(String dataPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataPath), StandardCharsets.UTF_8)) {
            for (JsonElement vehicle : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("vehicles")) {
                vehiclesByCar.put(vehicle.getAsJsonObject().get("carNumber").getAsString(), vehicle.getAsJsonObject());
            }
        }
        server.setDispatcher(this);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public FreightServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("[stand-in] listening on 127.0.0.1:" + server.getPort());
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The last code sent to this phone, as printed. */
    public String codeFor(String phone) {
        return codesByPhone.get(phone);
    }

    /** The last position reported for this car as "lon,lat", or null. */
    public String positionOf(String carNumber) {
        return positionsByCar.get(carNumber);
    }

    /** What happened on the sockets, in order: "#n opened", "#n " + each text message, "#n closed". */
    public List<String> getEvents() {
        return events;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        System.out.println("[stand-in] " + request.getMethod() + " " + path);
        if (path.equals("/websocket/message")) {
            return new MockResponse().withWebSocketUpgrade(new SocketListener());
        }
        if (path.startsWith("/api/oauth/sendCode/")) {
            return sendCode(path.substring("/api/oauth/sendCode/".length()));
        }
        if (path.equals("/api/oauth/CarNumberLogin")) {
            return login(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject());
        }
        String token = request.getHeader("Authorization");
        JsonObject vehicle = token == null ? null : vehiclesByToken.get(token);
        if (vehicle == null) {
            return refuse(401, "登录已失效，请重新登录");
        }
        switch (request.getMethod() + " " + path) {
            case "GET /api/transportdriver/CurrentEntrust":
                return list(vehicle, "entrusts");
            case "GET /api/transportdriver/TallySheets":
                return list(vehicle, "waybills");
            case "GET /api/transportdriver/Fences":
                return list(vehicle, "fences");
            case "PUT /api/vechile/receiveOrder":
                return receiveOrder(vehicle);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse sendCode(String phone) {
        for (JsonObject vehicle : vehiclesByCar.values()) {
            if (vehicle.get("phone").getAsString().equals(phone)) {
                String code = String.format("%06d", random.nextInt(1000000));
                codesByPhone.put(phone, code);
                System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
                return reply(200, "验证码已发送", null);
            }
        }
        return refuse(500, "手机号未登记");
    }

    private MockResponse login(JsonObject body) {
        JsonObject vehicle = vehiclesByCar.get(text(body, "carNumber"));
        String phone = text(body, "phoneNumber");
        if (vehicle == null || !vehicle.get("phone").getAsString().equals(phone)) {
            return refuse(500, "车牌号与手机号不匹配");
        }
        String code = codesByPhone.get(phone);
        if (code == null || !code.equals(text(body, "code"))) {
            return refuse(500, "验证码错误");
        }
        codesByPhone.remove(phone);
        String token = UUID.randomUUID().toString();
        vehiclesByToken.put(token, vehicle);
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        return reply(200, "登录成功", json);
    }

    private MockResponse list(JsonObject vehicle, String name) {
        JsonObject json = new JsonObject();
        synchronized (vehicle) {
            json.add("data", vehicle.getAsJsonArray(name).deepCopy());
        }
        return reply(200, "查询成功", json);
    }

    private MockResponse receiveOrder(JsonObject vehicle) {
        int taken = 0;
        synchronized (vehicle) {
            for (JsonElement entrust : vehicle.getAsJsonArray("entrusts")) {
                if (!entrust.getAsJsonObject().get("isReceiveOrder").getAsBoolean()) {
                    entrust.getAsJsonObject().addProperty("isReceiveOrder", true);
                    taken++;
                }
            }
        }
        if (taken == 0) {
            return refuse(500, "没有可接的委托");
        }
        System.out.println("[stand-in] " + vehicle.get("carNumber").getAsString() + " took " + taken + " entrust(s)");
        return reply(200, "接单成功", null);
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static MockResponse refuse(int code, String msg) {
        return reply(code, msg, null);
    }

    private static MockResponse reply(int code, String msg, JsonObject json) {
        if (json == null) {
            json = new JsonObject();
        }
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(json));
    }

    private class SocketListener extends WebSocketListener {
        private final String id = "#" + socketCount.incrementAndGet();

        private void event(String event) {
            events.add(id + " " + event);
            System.out.println("[stand-in] socket " + id + " " + event);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            event("opened");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            event(text);
            JsonObject message;
            try {
                message = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String method = text(message, "method");
            if ("OnConnection".equals(method)) {
                JsonObject vehicle = vehiclesByToken.get(String.valueOf(text(message, "token")));
                if (vehicle != null) {
                    vehiclesBySocket.put(webSocket, vehicle);
                    System.out.println("[stand-in] OnConnection: " + vehicle.get("carNumber").getAsString());
                }
            } else if ("SendVehicleLocation".equals(method) && vehiclesBySocket.containsKey(webSocket)) {
                String car = vehiclesBySocket.get(webSocket).get("carNumber").getAsString();
                positionsByCar.put(car, text(message, "messageContent"));
                System.out.println("[stand-in] position of " + car + ": " + text(message, "messageContent"));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket);
        }

        private void closed(WebSocket webSocket) {
            vehiclesBySocket.remove(webSocket);
            event("closed");
        }
    }

    /** Arguments: [port, default 9093] [data file, default stubs/server/data.json]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9093;
        new FreightServer(args.length > 1 ? args[1] : DEFAULT_DATA).start(port);
        Thread.currentThread().join();
    }
}
