package wallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Replacement for the wallpaper site at Constance.URL_BGR, which can't be had here. On this
 * machine's loopback it serves /tag/abstract/page/N/: the images of the folder it is given, two
 * a page, in the structure HttpsBgr reads (div.pic div.pic-body a img), and the images
 * themselves under /images/. A page past the last lists nothing.
 * Start: java stubs/wallserver/WallServer.java [port] [image folder]
 */
public class WallServer {

    private static final int PER_PAGE = 2;
    private final HttpServer server;
    private final File[] images;

    public WallServer(int port, File imageFolder) throws IOException {
        File[] files = imageFolder.listFiles((dir, name) -> name.endsWith(".png"));
        images = files == null ? new File[0] : files;
        Arrays.sort(images);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tag/abstract/page/", this::page);
        server.createContext("/images/", this::image);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        int page;
        try {
            page = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = (page - 1) * PER_PAGE; page > 0 && i < Math.min(images.length, page * PER_PAGE); i++) {
            String src = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + images[i].getName();
            html.append("<div class=\"pic\"><div class=\"pic-body\"><a href=\"").append(src)
                    .append("\"><img src=\"").append(src).append("\"></a></div></div>");
        }
        send(exchange, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        for (File file : images) {
            if (file.getName().equals(name)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/wallserver/images");
        new WallServer(port, folder).start();
        System.out.println("Serving http://127.0.0.1:" + port + "/tag/abstract/ - run the app with -DURL_BGR=http://127.0.0.1:"
                + port + "/tag/abstract/");
    }
}
