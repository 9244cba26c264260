/*
 * A stand-in for the remote workspace server, which is a whole server program and is not rebuilt
 * here. It listens on 127.0.0.1 at the port given as its argument and answers from the request:
 * a GET, the handshake, with a JSON object of its query parameters; a POST, the RPC, with the
 * request's body as it came.
 */

import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class WorkspaceServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            if ("GET".equals(exchange.getRequestMethod())) {
                JSONObject parameters = new JSONObject();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    String value = nameValue.length > 1 ? decode(nameValue[1]) : "";
                    parameters.put(decode(nameValue[0]), value);
                }
                reply = parameters.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            } else {
                reply = exchange.getRequestBody().readAllBytes();
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("Workspace server stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
