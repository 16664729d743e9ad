// Local stand-in for the SaaS server's quick-login call (POST /saas/v1/user/quick_login), for runs
// and tests. Checks the MD5 sign, looks class and user up in classes.json, issues a user sig and token.
package saas;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the quick-login call from a class list loaded once at construction, keyed by class id, on
 * a loopback socket that start() opens, where port 0 lets the system pick one that port() reports.
 * handle turns away non-POST requests with 405, and answer checks in order the sign, then the
 * body, then the class, then membership. Failures are JSON error codes sent with HTTP 200. The
 * user sig is an HMAC of "classId:userId" under a key that is new for each instance, so sigs from
 * an earlier run do not match.
 */
public final class SaasServer {
    private static final String CONTEXT = "/saas/v1/user/quick_login";
    private static final int ERR_BAD_SIGN = 10001;
    private static final int ERR_BAD_BODY = 10002;
    private static final int ERR_NO_CLASS = 10202;
    private static final int ERR_NOT_IN_CLASS = 10310;
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    // Shapes of classes.json and of the request body; the fields map to snake_case keys.
    private static final class Data { List<Room> classes; }
    private static final class Room { long classId; int sdkappid; int newEnterId; List<String> users; }
    private static final class Login { Long classId; String userId; }

    private final byte[] secret = new byte[32]; // HMAC key for user sigs, new on every run
    private final Map<Long, Room> rooms = new HashMap<>();
    private final HttpServer server;

    private SaasServer(int port) throws IOException {
        new SecureRandom().nextBytes(secret);
        try (InputStream in = SaasServer.class.getResourceAsStream("classes.json")) {
            if (in == null) throw new IOException("classes.json not found on the class path");
            Data data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            for (Room room : data.classes) rooms.put(room.classId, room);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::handle);
    }

    public static SaasServer start(int port) throws IOException {
        SaasServer s = new SaasServer(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                ex.sendResponseHeaders(405, -1);
                return;
            }
            byte[] reply = answer(ex.getRequestBody().readAllBytes(), ex.getRequestURI().getRawQuery())
                    .toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(reply); }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(byte[] body, String rawQuery) throws GeneralSecurityException {
        String sign = query(rawQuery, "sign");
        byte[] md5 = hex(MessageDigest.getInstance("MD5").digest(body)).getBytes(StandardCharsets.US_ASCII);
        if (sign == null || !MessageDigest.isEqual(md5, sign.getBytes(StandardCharsets.US_ASCII))) {
            return error(ERR_BAD_SIGN, "missing or wrong sign");
        }
        Login req;
        try {
            req = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Login.class);
        } catch (JsonParseException e) {
            req = null;
        }
        if (req == null || req.classId == null || req.userId == null) {
            return error(ERR_BAD_BODY, "body must be a JSON object with class_id and user_id");
        }
        long classId = req.classId;
        String userId = req.userId;
        Room room = rooms.get(classId);
        if (room == null) return error(ERR_NO_CLASS, "class " + classId + " does not exist");
        if (!room.users.contains(userId)) {
            return error(ERR_NOT_IN_CLASS, "user " + userId + " is not in class " + classId);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        JsonObject ok = error(0, "");
        ok.addProperty("user_id", userId);
        ok.addProperty("user_sig", hex(mac.doFinal((classId + ":" + userId).getBytes(StandardCharsets.UTF_8))));
        ok.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        ok.addProperty("new_enter_id", room.newEnterId);
        ok.addProperty("sdkappid", room.sdkappid);
        return ok;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static String query(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static String hex(byte[] bytes) {
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    public static void main(String[] args) throws IOException {
        SaasServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("saas.port", 8080));
        System.out.println("http://127.0.0.1:" + s.port() + "/saas/v1");
    }
}
