package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stand-in server: host, path, query and form fields, body; and the ways to
 * answer it.
 */
public final class Exchange {
    private static final Gson GSON = new Gson();

    final HttpExchange http;
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new HashMap<String, String>();
    public final byte[] body;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        method = http.getRequestMethod();
        URI uri = http.getRequestURI();
        String hostHeader = http.getRequestHeaders().getFirst("Host");
        String requestHost = uri.getHost() != null ? uri.getHost() : hostHeader;
        host = requestHost == null ? "" : requestHost.replaceAll(":\\d+$", "");
        path = uri.getPath();
        parse(uri.getRawQuery());
        body = readAll(http.getRequestBody());
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, "UTF-8"));
        }
    }

    private void parse(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void json(Object answer) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes("UTF-8"));
    }

    public void send(int code, String contentType, byte[] data) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = http.getResponseBody();
        out.write(data);
        out.close();
    }

    public void status(int code) throws IOException {
        send(code, "text/plain", new byte[0]);
    }
}
