/*
 * Prints the font that FontMark gives, then runs one handshake and one RPC against the server at
 * the first argument, printing each parsed reply. Both calls go through a single HTTP client and
 * one FineWorkspaceHttpProcessor, which builds each request and reads each reply. The handshake
 * must come first in this flow, and the RPC body is the second argument encoded as UTF-8.
 */
import com.fr.general.FontMark;
import com.fr.workspace.engine.channel.http.FineWorkspaceHttpProcessor;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Usage: Example <server URL> <RPC body text> [name=value ...]
 */
public class Example {

    public static void main(String[] args) throws Exception {
        System.out.println("Default font: " + new FontMark().getValue());

        Map<String, String> parameters = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives name "a" and value
            // "b=c". A bare "flag" gives a one-element array and so an empty value.
            String[] nameValue = args[i].split("=", 2);
            // A repeated name overwrites the earlier value but keeps its first position in the
            // LinkedHashMap.
            parameters.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        FineWorkspaceHttpProcessor processor = new FineWorkspaceHttpProcessor();
        // One client serves both requests and is closed after the RPC, so any connection it keeps
        // is shared by the two calls.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            try (CloseableHttpResponse response = client.execute(processor.handshakeRequest(args[0], parameters))) {
                System.out.println("Handshake: " + processor.handshakeResponse(response));
            }
            byte[] body = args[1].getBytes(StandardCharsets.UTF_8);
            try (CloseableHttpResponse response = client.execute(processor.rpcRequest(args[0], body))) {
                System.out.println("RPC: " + new String(processor.rpcResponse(response), StandardCharsets.UTF_8));
            }
        }
    }
}
