// Replacement for the AppHub, launcher, Espier API and update servers: answers from a .properties data file.
package cn.belrotor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ReplacementServer implements HttpHandler {
    private final Properties data = new Properties();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private File dir;
    private HttpServer server;

    public static ReplacementServer start(int port, File dataFile) throws IOException {
        ReplacementServer s = new ReplacementServer();
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            s.data.load(r);
        }
        s.dir = dataFile.getAbsoluteFile().getParentFile();
        s.server = HttpServer.create(new InetSocketAddress(port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    // Each request as "METHOD path?query body".
    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        Map<String, String> f = fields(query);
        f.putAll(fields(body));
        String text = null;
        byte[] answer = null;
        try {
            switch (ex.getRequestMethod() + " " + path) {
            case "GET /index.php/tools/fetch_app_update_info.php":
            case "POST /index.php/tools/fetch_app_update_info.php":
                text = data.getProperty("apphub.update");
                break;
            case "POST /index.php/tools/installed_el_plugins.php":
                text = "ok";
                break;
            case "GET /update/check":
                text = update(Integer.parseInt(f.get("versionCode")));
                break;
            case "GET /api/token":
                text = data.getProperty("token." + f.get("token"));
                break;
            case "GET /api/file":
                answer = Files.readAllBytes(new File(dir, data.getProperty("file." + f.get("package"))).toPath());
                break;
            }
        } catch (RuntimeException | IOException e) {
            // a bad request or missing data answers 404
        }
        if (text != null) {
            answer = text.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        }
        ex.close();
    }

    // key=value lines: isUpdateFlag "1" when the data's versionCode is newer than the sent one, else "0".
    private String update(int sent) throws IOException {
        Properties p = new Properties();
        boolean newer = Integer.parseInt(data.getProperty("update.versionCode")) > sent;
        p.setProperty("isUpdateFlag", newer ? "1" : "0");
        if (newer) {
            p.setProperty("apk_url", data.getProperty("update.apk_url"));
            p.setProperty("ver_change", data.getProperty("update.ver_change"));
        }
        StringWriter w = new StringWriter();
        p.store(w, null);
        return w.toString();
    }

    private static Map<String, String> fields(String s) {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    // args: data file, optional port (default 80).
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(port, new File(args[0]));
        System.out.println("Replacement server on port " + port + " answering from " + args[0]);
    }
}
