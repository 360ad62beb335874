// Stands in for the app's server behind AppConstant.IMAGE_API: lists and serves the images in its folder.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AppServer {
    private final File folder;
    private HttpServer server;
    private String base;

    /** folder holds landscape/ and potrait/ (frame images) and apps/ (icons named after their package). */
    public AppServer(File folder) {
        this.folder = folder;
    }

    /** Returns the address to use as AppConstant.IMAGE_API. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/independance/background.php", ex -> send(ex, 200, "application/json",
                list().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", ex -> {
            File file = new File(folder, ex.getRequestURI().getPath().substring("/files/".length()));
            if (file.isFile()) {
                send(ex, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return base + "/independance/background.php";
    }

    public void stop() {
        server.stop(0);
    }

    // Built from the folder's files at each request.
    private String list() {
        StringBuilder images = new StringBuilder();
        int id = 0;
        for (String type : new String[]{"landscape", "potrait"}) {
            for (String name : names(type)) {
                images.append(images.length() == 0 ? "" : ",").append("{\"I_id\":\"").append(++id)
                        .append("\",\"I_URL\":\"").append(base).append("/files/").append(type).append('/').append(name)
                        .append("\",\"I_IMAGE\":\"").append(name).append("\",\"I_TYPE\":\"").append(type)
                        .append("\",\"I_FLAG\":\"1\"}");
            }
        }
        StringBuilder apps = new StringBuilder();
        id = 0;
        for (String name : names("apps")) {
            String pkg = name.substring(0, name.lastIndexOf('.'));
            apps.append(apps.length() == 0 ? "" : ",").append("{\"id\":\"").append(++id)
                    .append("\",\"name\":\"").append(pkg.substring(pkg.lastIndexOf('.') + 1))
                    .append("\",\"package_name\":\"").append(pkg)
                    .append("\",\"link\":\"market://details?id=").append(pkg)
                    .append("\",\"image\":\"").append(base).append("/files/apps/").append(name)
                    .append("\",\"live\":\"1\"}");
        }
        return "{\"images\":[" + images + "],\"apps\":[" + apps + "]}";
    }

    private String[] names(String sub) {
        String[] names = new File(folder, sub).list();
        Arrays.sort(names);
        return names;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
