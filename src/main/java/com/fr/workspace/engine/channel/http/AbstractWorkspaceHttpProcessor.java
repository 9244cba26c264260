package com.fr.workspace.engine.channel.http;

import com.fr.json.JSONObject;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

import java.util.Map;

/**
 * Builds the requests sent to a remote workspace server and reads its replies.
 */
public abstract class AbstractWorkspaceHttpProcessor {

    public abstract HttpRequestBase handshakeRequest(String url, Map<String, String> parameterMap);

    public abstract JSONObject handshakeResponse(CloseableHttpResponse response);

    public abstract HttpRequestBase rpcRequest(String url, byte[] body);

    public abstract byte[] rpcResponse(CloseableHttpResponse response);
}
