// Stand-in for the app's content server, which can't be had here: a small file server on this
// machine that serves the files under stubs/content/ by URL path (query ignored), 404 when missing.
// Command line: java stubs.ContentServer [port] [folder]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer
{
    /** The port that the app's URL strings name. */
    public static final int PORT = 8765;

    private final HttpServer server;
    private final File root;

    public ContentServer(int port, File root) throws IOException
    {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts on PORT over stubs/content/ of the working folder. */
    public static ContentServer start() throws IOException
    {
        ContentServer contentServer = new ContentServer(PORT, new File("stubs/content"));
        contentServer.server.start();
        return contentServer;
    }

    public void stop()
    {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException
    {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File folder = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer contentServer = new ContentServer(port, folder);
        contentServer.server.start();
        System.out.println("Serving " + folder + " on http://localhost:" + port + "/");
    }
}
