/*
 * Builds Apache HttpClient requests for a workspace channel and turns the responses into JSON or
 * raw bytes. Handshake requests are GETs that carry the parameter map as query parameters and ask
 * for JSON. RPC requests are POSTs that carry the given bytes as the body. Both request builders
 * go through buildURI. Both response readers log read failures and return an empty result instead
 * of throwing.
 */
package com.fr.workspace.engine.channel.http;

import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public class FineWorkspaceHttpProcessor extends AbstractWorkspaceHttpProcessor {

    @Override
    public HttpRequestBase handshakeRequest(String url, Map<String, String> parameterMap) {
        // URI building failures are rethrown as unchecked exceptions that hold only the original
        // message.
        try {
            HttpGet httpGet = new HttpGet(buildURI(url, parameterMap));
            httpGet.addHeader("accept", "application/json");
            return httpGet;
        } catch (URISyntaxException | UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public JSONObject handshakeResponse(CloseableHttpResponse response) {
        HttpEntity entity = response.getEntity();
        String result;
        try {
            // An IOException while reading yields JSONObject.EMPTY; otherwise the body text goes
            // straight to the JSONObject constructor.
            result = EntityUtils.toString(entity);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return JSONObject.EMPTY;
        }
        return new JSONObject(result);
    }

    @Override
    public HttpRequestBase rpcRequest(String url, final byte[] body) {
        try {
            HttpPost httpPost = new HttpPost(buildURI(url));
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(new ByteArrayInputStream(body));
            // The length is set from the array so the request carries a known Content-Length
            // rather than a body of unknown size.
            entity.setContentLength(body.length);
            httpPost.setEntity(entity);
            return httpPost;
        } catch (URISyntaxException | UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public byte[] rpcResponse(CloseableHttpResponse response) {
        HttpEntity entity = response.getEntity();
        try {
            // A read failure yields a zero-length array, so callers can't tell it apart from an
            // empty body by length alone.
            InputStream inputStream = entity.getContent();
            return IOUtils.inputStream2Bytes(inputStream);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new byte[0];
        }
    }

    private URI buildURI(String url) throws URISyntaxException, UnsupportedEncodingException {
        return buildURI(url, Collections.<String, String>emptyMap());
    }

    private URI buildURI(String url, Map<String, String> parameterMap) throws URISyntaxException, UnsupportedEncodingException {
        URIBuilder uriBuilder = new URIBuilder(url);
        if (parameterMap != null) {
            for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                uriBuilder.addParameter(entry.getKey(), entry.getValue());
            }
        }
        return uriBuilder.build();
    }

    private String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
