// Stand-in for the SDK's ad server, on 127.0.0.1 only. It prints one line per request (the path
// with its query, then the JSON body) and answers with a CODE the way the SDK reads it.
// Run: java stubs/server/AdServer.java PORT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdServer {
    private final HttpServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The next request's line as printed, waiting up to ten seconds; null if none came. */
    public String next() throws InterruptedException {
        return received.poll(10, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestURI() + " " + body;
        System.out.println(line);
        received.add(line);
        String answer = "{\"CODE\":200,\"MSG\":\"ok\"}";
        if (exchange.getRequestURI().getPath().equals("/ui/sdk/ad")) {
            answer = body.contains("\"AD_AZ_POSID\"")
                    ? "{\"CODE\":200,\"MSG\":\"ok\",\"ui_ssid\":\"" + UUID.randomUUID() + "\"}"
                    : "{\"CODE\":404,\"MSG\":\"no AD_AZ_POSID\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        System.out.println("ad server on 127.0.0.1:" + server.getPort());
    }
}
