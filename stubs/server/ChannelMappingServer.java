// Stand-in for the channel-id mapping server, which can't be had here. Java's HTTP proxy settings
// (http.proxyHost, http.proxyPort) point at it on 127.0.0.1, so that requests to the server's
// fixed address reach it; it answers a mapping key with the channel id that its table maps the
// key to, or "0" for a key that the table doesn't hold yet. Other paths get 404.
package server;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ChannelMappingServer {
    private final HttpServer server;

    /** table maps "gameId-cchId" to a channel id; it may change while the server runs. */
    public ChannelMappingServer(int port, Map<String, String> table) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fire-service/date/mappingValue", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String key = query == null ? "" : query.replaceFirst("^mappingKey=", "");
            String channelId = table.getOrDefault(key, "0");
            Log.i("ChannelMappingServer", "mappingKey " + key + " -> " + channelId);
            byte[] bytes = channelId.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
