/*
 * Runs an HTTP server on a free loopback port. It records every request in arrival order and
 * replies with whatever the given function returns for it. Reply bundles status, body bytes and
 * content type, and text and aes build the usual 200 replies. serviceHost narrows an Answer to one
 * path and publishes the server's address in the system property ServiceHost.
 */
package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A local HTTP server on 127.0.0.1 that answers each request from the request itself (each on its
 * own thread, so a slow answer holds up no other).
 */
public class LocalServer implements AutoCloseable {
    /**
     * Path is decoded, query is raw and null when the URI has none, and the body is read as UTF-8
     * text.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    public static class Reply {
        final int status;
        final byte[] body;
        final String type;

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        /**
         * Always status 200 with a JSON content type; an empty string gives an empty body, which
         * the handler sends as "no body".
         */
        public static Reply text(String body) {
            return new Reply(200, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        /**
         * The text encrypted with AES (key: its UTF-8 bytes, zero-padded to 16; iv null: none) and
         * Base64-encoded, as the app's services answer.
         */
        public static Reply aes(String transformation, String key, String iv, String text) throws GeneralSecurityException {
            Cipher aes = Cipher.getInstance(transformation);
            // Arrays.copyOf truncates or zero-pads the key bytes to exactly 16 (AES-128); a 5-byte
            // key, for example, gets 11 zero bytes appended.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
            if (iv == null) {
                aes.init(Cipher.ENCRYPT_MODE, spec);
            } else {
                // For modes that take an IV, such as CBC, its UTF-8 bytes must be 16 long or init
                // throws.
                aes.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            }
            return text(Base64.getEncoder().encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8))));
        }
    }

    /** A service's answer to a request of its path. */
    public interface Answer {
        /**
         * Unlike Function, it may throw checked exceptions; serviceHost wraps them as unchecked.
         */
        Reply apply(Request request) throws Exception;
    }

    private final HttpServer server;
    /**
     * Synchronized because handlers add from pool threads while the test reads the list.
     */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public LocalServer(Function<Request, Reply> answer) throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8));
            // Recorded before the answer runs, so a request appears even if its answer throws.
            requests.add(request);
            Reply reply = answer.apply(request);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            // Length -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
            // length.
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        });
        // Without an executor, HttpServer would handle every exchange on its single dispatcher
        // thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** A server at the setting ServiceHost that answers the requests of this path, and 404 any other. */
    public static LocalServer serviceHost(String path, Answer answer) throws IOException {
        LocalServer server = new LocalServer(request -> {
            if (!request.path.equals(path)) {
                return new Reply(404, new byte[0], "text/plain");
            }
            try {
                return answer.apply(request);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Set after the server has started, so the address carries the port actually bound.
        System.setProperty("ServiceHost", server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // Delay 0: stops at once without waiting for exchanges in progress.
        server.stop(0);
    }
}
