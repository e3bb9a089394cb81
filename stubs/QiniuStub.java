// Stand-in for Qiniu's form upload, for tests and the example only: POST / with multipart fields
// token, key (optional) and file; it checks the upload token against ACCESS_KEY and SECRET_KEY and
// writes the file to DATA_DIR/<bucket>/<key>. Run: java stubs/QiniuStub.java PORT DATA_DIR ACCESS_KEY SECRET_KEY
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class QiniuStub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                upload(exchange, args);
            } catch (Exception e) {
                reply(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
            }
        });
        server.start();
    }

    static void upload(HttpExchange exchange, String[] args) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps every byte of the file as one char
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int content = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (content > 0 && name.find() && name.start() < content) {
                fields.put(name.group(1), part.substring(content + 4, part.length() - 2));
            }
        }
        String bucket = bucket(fields.getOrDefault("token", ""), args[2], args[3]);
        if (bucket == null) {
            reply(exchange, 401, "{\"error\":\"bad token\"}");
            return;
        }
        byte[] file = fields.get("file").getBytes(ISO_8859_1);
        // Qiniu's etag of a file up to 4 MiB: 0x16 and the SHA-1 of the bytes
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
        String hash = Base64.getUrlEncoder().encodeToString(ByteBuffer.allocate(21).put((byte) 0x16).put(sha1).array());
        String key = fields.containsKey("key") ? new String(fields.get("key").getBytes(ISO_8859_1), UTF_8) : hash;
        Path target = Paths.get(args[1], bucket, key);
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        reply(exchange, 200, "{\"key\":\"" + key + "\",\"hash\":\"" + hash + "\"}");
    }

    /** The token is ACCESS_KEY:sign:policy, sign the HMAC-SHA1 of the policy; returns the policy's bucket, or null. */
    static String bucket(String token, String accessKey, String secretKey) {
        try {
            String[] parts = token.split(":");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(UTF_8), "HmacSHA1"));
            if (!parts[0].equals(accessKey)
                    || !MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[1]), mac.doFinal(parts[2].getBytes(UTF_8)))) {
                return null;
            }
            Matcher scope = Pattern.compile("\"scope\":\"([^\":]*)").matcher(new String(Base64.getUrlDecoder().decode(parts[2]), UTF_8));
            return scope.find() ? scope.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
