// Stand-in for the SDK server, which can't be had here: on 127.0.0.1, it checks logins, creates
// orders and records the role and event reports that it receives, logging each.
package server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private static final String TAG = "SdkServer";
    /** Game coins for one yuan, handed to the channel with each order. */
    private static final int RATIO = 100;
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[] {"login", "order", "role", "event"}) {
            server.createContext("/" + path, exchange -> answer(exchange, path));
        }
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject login(JSONObject request) throws JSONException {
        String uid = request.isNull("UID") ? "" : request.getString("UID");
        String accessToken = request.isNull("AccessToken") ? "" : request.getString("AccessToken");
        if (uid.isEmpty() || accessToken.isEmpty()) {
            Log.i(TAG, "login refused: " + request);
            return new JSONObject().put("code", 1).put("msg", "UID or AccessToken missing");
        }
        String account = request.getString("cch_id") + "_" + uid;
        Log.i(TAG, "login " + account);
        return new JSONObject().put("code", 0).put("account", account).put("token", UUID.randomUUID().toString());
    }

    private JSONObject order(JSONObject request) throws JSONException {
        double money;
        try {
            money = Double.parseDouble(request.optString("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            Log.i(TAG, "order refused: " + request);
            return new JSONObject().put("code", 1).put("msg", "money must be positive");
        }
        String serial = request.getString("game_id") + "-" + orders.incrementAndGet();
        JSONObject cchData = new JSONObject().put("CooperatorOrderSerial", serial).put("ratio", String.valueOf(RATIO));
        Log.i(TAG, "order " + serial + " for " + request.optString("order_no") + ", " + money + " yuan");
        return new JSONObject().put("code", 0).put("order_cch_data", cchData.toString())
                .put("order_ext_m", request.optString("order_ext"));
    }

    private JSONObject record(String kind, JSONObject request) throws JSONException {
        Log.i(TAG, kind + " " + request);
        return new JSONObject().put("code", 0);
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void answer(HttpExchange exchange, String path) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = read(exchange);
            reply = path.equals("login") ? login(request) : path.equals("order") ? order(request) : record(path, request);
        } catch (JSONException e) {
            reply = new JSONObject();
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
