/*
 * Sends the processor's requests to an in-process HTTP server on a free loopback port that echoes
 * what it received. Each test can then check both the request the processor built and how the
 * processor reads the reply. Each test gets a fresh server and client, and @After closes both.
 */
package com.fr.workspace.engine.channel.http;

import com.fr.json.JSONObject;
import com.sun.net.httpserver.HttpServer;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class FineWorkspaceHttpProcessorTest {

    private final FineWorkspaceHttpProcessor processor = new FineWorkspaceHttpProcessor();
    private final CloseableHttpClient client = HttpClients.createDefault();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it received: the handshake's raw query and accept header, the RPC's
        // Content-Length and body.
        server.createContext("/", exchange -> {
            byte[] reply;
            // A GET is treated as the handshake; any other method is echoed as an RPC.
            if ("GET".equals(exchange.getRequestMethod())) {
                reply = new org.json.JSONObject()
                        .put("query", exchange.getRequestURI().getRawQuery())
                        .put("accept", exchange.getRequestHeaders().getFirst("accept"))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else {
                // Echoes the request's Content-Length in a header, so the test can check the
                // length the client declared.
                exchange.getResponseHeaders().add("X-Length", exchange.getRequestHeaders().getFirst("Content-Length"));
                reply = exchange.getRequestBody().readAllBytes();
            }
            exchange.sendResponseHeaders(200, reply.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The "/" context matches by prefix, so "/workspace" still reaches the handler.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/workspace";
    }

    @After
    public void stopServer() throws IOException {
        client.close();
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void handshake() throws IOException {
        try (CloseableHttpResponse response = client.execute(
                processor.handshakeRequest(url, Collections.singletonMap("id", "a b+中")))) {
            JSONObject json = processor.handshakeResponse(response);
            // The form-style encoding is UTF-8: the space becomes "+", the "+" becomes %2B, and 中
            // becomes its three bytes E4 B8 AD.
            assertEquals("id=a+b%2B%E4%B8%AD", json.getString("query"));
            assertEquals("application/json", json.getString("accept"));
        }
    }

    @Test
    public void rpc() throws IOException {
        byte[] body = "call".getBytes(StandardCharsets.UTF_8);
        try (CloseableHttpResponse response = client.execute(processor.rpcRequest(url, body))) {
            // "call" is four UTF-8 bytes, so the request declares a length of 4 rather than being
            // chunked.
            assertEquals("4", response.getFirstHeader("X-Length").getValue());
            assertArrayEquals(body, processor.rpcResponse(response));
        }
    }

    @Test
    public void urlThatIsNoUri() {
        try {
            // The space in the host makes URI parsing fail, and the parser's message is expected
            // to pass through unchanged.
            processor.handshakeRequest("http://a b", null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Illegal character in authority at index 7: http://a b", e.getMessage());
        }
    }

    @Test
    public void replyThatCannotBeRead() {
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        // Every method on the proxy returns an entity over the failing stream, so the entity's
        // content throws on its first read.
        CloseableHttpResponse response = (CloseableHttpResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CloseableHttpResponse.class}, (proxy, method, args) -> new InputStreamEntity(broken));
        // A reply that cannot be read gives the shared EMPTY instance itself, not a new empty
        // object, and the RPC read gives an empty array.
        assertSame(JSONObject.EMPTY, processor.handshakeResponse(response));
        assertArrayEquals(new byte[0], processor.rpcResponse(response));
    }
}
