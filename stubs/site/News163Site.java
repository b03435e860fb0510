// Stand-in for news.163.com, which these machines can't reach: a small HTTP proxy server that answers
// "GET http://HOST/PATH" from the folder stubs/site/HOST (run from the project's root), 404 when the file is missing.
// Run: java stubs/site/News163Site.java PORT

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class News163Site {
    public static void main(String[] args) throws IOException {
        Path root = Path.of("stubs/site").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().endsWith("/") ? uri.getPath() + "index.html" : uri.getPath();
            Path file = root.resolve(uri.getHost() + path).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "404 Not Found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.out.println(exchange.getRequestMethod() + " " + uri + " " + (found ? 200 : 404));
        });
        server.start();
        System.out.println("news.163.com stand-in on port " + args[0]);
    }
}
