/*
 * Stand-in for the shop's server (not reachable here): a small HTTP server that keeps the shop's
 * state in memory, seeded from data.json beside it, and answers every endpoint the app's model
 * managers call. It imports none of the app's classes. Run it alone with
 * `java shopstub.ShopServer [port]` (README), or in-process through start(0).
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

public class ShopServer {
    /** The folder holding data.json and keys/; stubs/ of the project unless set. */
    public static final String DIR_PROPERTY = "shopstub.dir";
    static final String CODE_SUCCESS = "1";
    static final String CODE_FAILED = "0";
    static final String CODE_NOT_LOGIN = "-1";
    static final String CODE_NOT_EXIST = "-3";
    static final String CODE_LTOKEN_FAILED = "-6";
    static final String CODE_RTOKEN_FAILED = "-7";
    static final String CODE_NO_DATA = "-8";
    static final String CODE_MORE_ACTION = "-10";

    private final HttpServer http;
    private final PrivateKey tokenKey;
    final Store store;

    private ShopServer(int port) throws Exception {
        Path dir = Paths.get(System.getProperty(DIR_PROPERTY, "stubs"));
        tokenKey = readPrivateKey(dir.resolve("keys/private.pem"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(Files.readString(dir.resolve("server/data.json")), this::url);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static ShopServer start(int port) throws Exception {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("shopstub.port", "8080")));
        System.out.println("shop stub server at " + server.url(""));
    }

    public void stop() {
        http.stop(0);
    }

    /** The absolute URL of a path on this server, such as "/img/logo.png". */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    private static PrivateKey readPrivateKey(Path pem) throws Exception {
        String body = Files.readString(pem).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
    }

    /** The request token is RSA(uniqueId + 14-digit time) in base64. */
    boolean tokenValid(String rtoken, String uniqueId) {
        if (rtoken == null || uniqueId == null) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, tokenKey);
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(rtoken)), StandardCharsets.UTF_8);
            return plain.startsWith(uniqueId) && plain.substring(uniqueId.length()).matches("\\d{14}");
        } catch (Exception e) {
            return false;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] image = store.image(path.substring("/img/".length()));
                send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/png");
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, Object> answer;
            if (!tokenValid(exchange.getRequestHeaders().getFirst("shennan_rtoken"),
                    exchange.getRequestHeaders().getFirst("shennan_uniqueId"))) {
                answer = Store.result(CODE_RTOKEN_FAILED, "请求令牌无效", null);
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String ltoken = exchange.getRequestHeaders().getFirst("shennan_ltoken");
                Map<String, Object> req;
                if (path.endsWith("/Image/Upload")) {
                    req = multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                } else {
                    req = parse(new String(body, StandardCharsets.UTF_8));
                }
                answer = store.call(name, req, ltoken);
            }
            JSONSerializer serializer = new JSONSerializer().exclude("*.class");
            send(exchange, 200, serializer.deepSerialize(answer).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<String, Object>();
        }
        Object value = new JSONDeserializer<Object>().deserialize(json);
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> parseList(String json) {
        Object value = json == null || json.trim().isEmpty() ? null : new JSONDeserializer<Object>().deserialize(json);
        return value instanceof List ? (List<Object>) value : new java.util.ArrayList<Object>();
    }

    /** The parts of a multipart/form-data body: text parts as strings, the file under "file" as bytes. */
    static Map<String, Object> multipart(byte[] body, String contentType) {
        Map<String, Object> parts = new HashMap<String, Object>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            return parts;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher nm = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (split < 0 || !nm.find() || nm.start() > split) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(nm.group(1), "file".equals(nm.group(1)) ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
