/*
 * Runs HTTP GET and POST requests off the calling thread and hands the outcome to a
 * Callback<String>. sendGetRequest and sendPostRequest queue execute on the TYICManager worker
 * thread, so onSuccess and onError run on that thread, not on the caller's. execute opens the
 * connection, writes the body for POST only, and then maps the response: a 2xx body decoded as
 * UTF-8 goes to onSuccess, any other status goes to onError with that status, and an IOException
 * goes to onError with ERR_IO. The single INSTANCE has only constant fields, so concurrent
 * requests share no mutable state.
 */
package com.tencent.tyic.common.http;

import com.tencent.tyic.TYICManager;
import com.tencent.tyic.common.callback.Callback;
import com.tencent.tyic.common.callback.CallbackHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 基于 HttpURLConnection 的网络请求，在子线程中执行，结果通过 Callback 返回
 */
public class HttpHandler {
    public static final String MODULE = "http";
    /**
     * Code passed to onError when the request fails with an IOException, in place of an HTTP
     * status.
     */
    public static final int ERR_IO = -1;

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    private static final HttpHandler INSTANCE = new HttpHandler();

    public static HttpHandler getInstance() {
        return INSTANCE;
    }

    private HttpHandler() {
    }

    public void sendPostRequest(final HttpRequest request, final Callback<String> callback) {
        TYICManager.getInstance().runOnWorkerThread(() -> execute("POST", request, callback));
    }

    public void sendGetRequest(final HttpRequest request, final Callback<String> callback) {
        TYICManager.getInstance().runOnWorkerThread(() -> execute("GET", request, callback));
    }

    private void execute(String method, HttpRequest request, Callback<String> callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            byte[] body = request.getData();
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    // A null body is written as zero bytes, so a POST always sends a request body.
                    os.write(body != null ? body : new byte[0]);
                }
            }
            int status = conn.getResponseCode();
            // Only 2xx counts as success; for example, 200 reads the body, and 404 calls onError
            // with code 404 and the server's response message.
            if (status >= 200 && status < 300) {
                CallbackHandler.notifySuccess(callback, readBody(conn.getInputStream()));
            } else {
                CallbackHandler.notifyError(callback, MODULE, status, conn.getResponseMessage());
            }
        } catch (IOException e) {
            CallbackHandler.notifyError(callback, MODULE, ERR_IO, e.getMessage());
        } finally {
            if (conn != null) {
                // Runs on every path, after onSuccess or onError has returned.
                conn.disconnect();
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        // The try-with-resources closes the given stream once it has been read to its end.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
