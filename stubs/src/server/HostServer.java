// Stand-in for the video site and Google Drive on this machine: one HTTP server on loopback that answers
// from a data folder. <data>/index.html is the site's home page and <data>/<name> a category file;
// Drive's thumbnail?id=<id> is <data>/drive/<id>.png and uc?export=download&id=<id> is <data>/drive/<id>.mp4.
// Whatever the folder does not hold is 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class HostServer {
    private HostServer() {
    }

    /** Arguments: the port (8080 unless given) and the data folder (stubs/data unless given). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, data);
        System.out.println("Serving " + data.toAbsolutePath() + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts serving data on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, fileFor(data, exchange.getRequestURI()));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static Path fileFor(Path data, URI uri) {
        String path = uri.getPath();
        String id = param(uri.getQuery(), "id");
        if (path.equals("/")) {
            return data.resolve("index.html");
        } else if (path.equals("/thumbnail") && id != null) {
            return data.resolve("drive").resolve(id + ".png");
        } else if (path.equals("/uc") && "download".equals(param(uri.getQuery(), "export")) && id != null) {
            return data.resolve("drive").resolve(id + ".mp4");
        }
        return data.resolve(path.substring(1));
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}
