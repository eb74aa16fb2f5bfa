// Stand-in for the app's ad-id and update server: serves the JSON files in a folder over HTTP on
// 127.0.0.1; see README.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** GET /<name> answers with the bytes of file <name> in the folder, or 404 when there is none. */
public final class StubServer {
    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port; the caller stops it with stop(0). */
    public static HttpServer start(int port, File dir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> serve(exchange, dir));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void serve(HttpExchange exchange, File dir) throws IOException {
        try {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "GET");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(dir, name);
            // Only plain file names inside the folder are served.
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")
                    || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Port from -Dstub.server.port (18765), folder from -Dstub.server.dir (stubs/java/stubserver). */
    public static void main(String[] args) {
        int port = Integer.getInteger("stub.server.port", 18765);
        File dir = new File(System.getProperty("stub.server.dir", "stubs/java/stubserver"));
        start(port, dir);
        System.out.println("StubServer: serving " + dir.getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
    }
}
