// Stand-in for the news REST API server and the S3 bucket: one local HTTP server on 127.0.0.1.
// GET <path>/content?offset&limit&show answers a bare JSON array from the news data file (stubs/news-data.json),
// filtered by show_id and paged; any other path is the bucket: PUT stores the body, GET serves it (public-read).
// The bucket starts with the files of the folder bucket/ beside the news data file (stubs/bucket: the data's images),
// and the news answers' bucket URLs point at the bucket the settings name (StubSettings.pointAtBucket).
package sk.branovan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer {
    /** The bucket's path on this server, as in the bucket URL the code names. */
    private static final String BUCKET_PATH = "/assets.example/";
    private final HttpServer mServer;
    private final File mNewsData;
    private final Map<String, byte[]> mBucket = new ConcurrentHashMap<>();

    private LocalServer(File newsData, int port) throws IOException {
        mNewsData = newsData;
        File bucket = new File(newsData.getAbsoluteFile().getParentFile(), "bucket");
        putFiles(bucket, BUCKET_PATH);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on the given port (0 = a free ephemeral port); the news file is read on each request. */
    public static LocalServer start(File newsData, int port) throws IOException {
        return new LocalServer(newsData, port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String newsEndpoint() {
        return "http://127.0.0.1:" + getPort() + "/json/minevel/";
    }

    public String bucketUrl() {
        return "http://127.0.0.1:" + getPort() + BUCKET_PATH;
    }

    /** Points StubSettings (the app's news endpoint and bucket URL) at this server. */
    public LocalServer pointSettingsHere() {
        System.setProperty(StubSettings.NEWS_ENDPOINT, newsEndpoint());
        System.setProperty(StubSettings.S3_BUCKET, bucketUrl());
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if ("GET".equals(method) && path.endsWith("/content")) {
                reply(exchange, 200, "application/json", news(query(exchange.getRequestURI().getRawQuery())));
            } else if ("PUT".equals(method)) {
                mBucket.put(path, readAll(exchange.getRequestBody()));
                reply(exchange, 200, "text/plain", new byte[0]);
            } else if ("GET".equals(method) && mBucket.containsKey(path)) {
                reply(exchange, 200, path.endsWith(".png") ? "image/png" : "text/plain", mBucket.get(path));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private void putFiles(File dir, String path) throws IOException {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                putFiles(file, path + file.getName() + "/");
            } else {
                mBucket.put(path + file.getName(), Files.readAllBytes(file.toPath()));
            }
        }
    }

    private byte[] news(Map<String, String> query) throws IOException {
        Set<String> shows = new HashSet<>();
        for (String id : query.getOrDefault("show", "").split("[^0-9]+")) {
            if (!id.isEmpty()) {
                shows.add(String.valueOf(Long.parseLong(id)));
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        String data = new String(Files.readAllBytes(mNewsData.toPath()), StandardCharsets.UTF_8);
        JsonArray all = JsonParser.parseString(StubSettings.pointAtBucket(data)).getAsJsonArray();
        // Items keep the file's order (newest first); no show ids means no show filter.
        JsonArray page = new JsonArray();
        int matched = 0;
        for (JsonElement item : all) {
            JsonElement showId = item.getAsJsonObject().get("show_id");
            if (shows.isEmpty() || (showId != null && shows.contains(String.valueOf(showId.getAsLong())))) {
                if (matched++ >= offset && page.size() < limit) {
                    page.add(item);
                }
            }
        }
        return page.toString().getBytes("UTF-8");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        List<String> pairs = raw == null ? Arrays.<String>asList() : Arrays.asList(raw.split("&"));
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
