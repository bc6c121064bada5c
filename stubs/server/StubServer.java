/*
 * REPLACEMENT for the app's servers, which are not part of this project: one small HTTP server on
 * this machine answering every URL the app calls, computed from the request and the data files
 * under stubs/data. The app is pointed at it with the system property dictionary.server.
 *
 *   java stubs/server/StubServer.java [port] [data folder]     (defaults: 8089 stubs/data)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    final Path data;
    public final Properties settings = new Properties();
    final Map<String, String> translations = new ConcurrentHashMap<>();
    HttpServer http;

    public StubServer(Path data) throws IOException {
        this.data = data;
        try (var in = Files.newInputStream(data.resolve("settings.properties"))) {
            settings.load(in);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server on http://localhost:" + port);
    }

    /** Starts on the port (0 for any free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
            form.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.endsWith("/oauth2/token")) {
                String token = UUID.randomUUID().toString();
                json(ex, "{\"access_token\":" + q(token) + ",\"token_type\":\"Bearer\",\"expires_in\":3600}");
            } else if (path.endsWith("/version-premium")) {
                int update = compare(form.getOrDefault("app_version", "0"), settings.getProperty("latest_version")) < 0 ? 1 : 0;
                json(ex, "{\"success\":\"true\",\"data\":{\"update\":\"" + update + "\",\"payment\":" + q(settings.getProperty("payment", "0"))
                        + ",\"package\":" + q(settings.getProperty("package", "")) + "}}");
            } else if (path.endsWith("/home")) {
                json(ex, "{\"success\":\"true\",\"data\":{\"content\":" + q(home()) + "}}");
            } else if (path.endsWith("/oxford-learners-american/content")) {
                String html = text("words", form.get("code") + ".html");
                json(ex, html == null ? "{\"success\":\"false\"}" : "{\"success\":\"true\",\"data\":{\"context\":" + q(html) + "}}");
            } else if (path.endsWith("/oxford-learners-american/oxford")) {
                String html = text("oxford", form.get("code") + ".html");
                json(ex, html == null ? "{\"code\":\"0\"}" : "{\"code\":\"1\",\"data\":{\"oxford\":" + q(html) + "}}");
            } else if (path.endsWith("/longman/collocations")) {
                String html = text("collocations", form.get("id") + ".html");
                json(ex, html == null ? "{\"code\":\"0\"}" : "{\"code\":\"1\",\"data\":{\"context\":" + q(html) + "}}");
            } else if (path.endsWith("/longman/culture")) {
                String html = text("culture", form.get("code") + ".html");
                json(ex, html == null ? "{\"code\":\"0\"}" : "{\"code\":\"1\",\"data\":{\"context\":" + q(html) + "}}");
            } else if (path.endsWith("/longman/thesaurus")) {
                json(ex, thesaurus(form.get("thesaurus_id")));
            } else if (path.endsWith("/api/translate")) {
                json(ex, translate(form));
            } else if (path.endsWith("/api/translate/audio")) {
                String id = form.get("translation_id");
                json(ex, translations.containsKey(id)
                        ? "{\"data\":{\"result\":\"success\",\"audio_files\":" + q("http://translate-audio.example/resources/translate/" + id + ".mp3") + "}}"
                        : "{\"data\":{\"result\":\"error\",\"audio_files\":\"\"}}");
            } else if (path.endsWith("/moreapp/list")) {
                json(ex, moreApps(form.getOrDefault("type", "")));
            } else if (path.endsWith("/media.zip")) {
                ranged(ex, offlineZip(), "application/zip");
            } else if (path.startsWith("/resources/")) {
                resource(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Word of the day, picked by the date from home.words, with the topic links. */
    String home() {
        String[] words = settings.getProperty("home.words").split(",");
        String word = words[LocalDate.now().getDayOfYear() % words.length].trim();
        StringBuilder html = new StringBuilder("<div class=\"home\"><h2>Word of the day</h2><p class=\"word\"><a href=\"/dictionary/")
                .append(word).append("\">").append(word).append("</a></p><h3>Topics</h3><ul>");
        for (String topic : settings.getProperty("home.topics").split(",")) {
            String[] codeName = topic.trim().split(":");
            html.append("<li><a href=\"/topic/").append(codeName[0]).append("\">").append(codeName[1]).append("</a></li>");
        }
        return html.append("</ul><p><a href=\"/tab-topic/\">All topics</a></p></div>").toString();
    }

    /** Senses of a thesaurus headword: one line each, id, groups, title, code, page. */
    String thesaurus(String thesaurusId) throws IOException {
        String lines = text("thesaurus", thesaurusId + ".tsv");
        if (lines == null) {
            return "{\"code\":\"0\",\"data\":[]}";
        }
        List<String> items = new ArrayList<>();
        for (String line : lines.split("\n")) {
            String[] f = line.split("\t");
            if (f.length == 5) {
                items.add("{\"id\":" + q(f[0]) + ",\"groups\":" + q(f[1]) + ",\"title\":" + q(f[2]) + ",\"code\":" + q(f[3]) + ",\"context\":" + q(f[4]) + "}");
            }
        }
        return "{\"code\":\"1\",\"data\":[" + String.join(",", items) + "]}";
    }

    /** Word by word through translate/<source>-<target>.tsv; an unknown word stays as it is. */
    String translate(Map<String, String> form) throws IOException {
        String source = form.getOrDefault("source_lan", ""), target = form.getOrDefault("translated_lang", "");
        String text = form.getOrDefault("text_to_translate", "");
        Map<String, String> words = new HashMap<>();
        String table = text("translate", source + "-" + target + ".tsv");
        String reverse = text("translate", target + "-" + source + ".tsv");
        if (table != null) {
            for (String line : table.split("\n")) {
                String[] f = line.split("\t");
                words.put(f[0].toLowerCase(), f[1]);
            }
        } else if (reverse != null) {
            for (String line : reverse.split("\n")) {
                String[] f = line.split("\t");
                words.put(f[1].toLowerCase(), f[0]);
            }
        } else {
            return "{\"data\":{\"result\":\"error\",\"original_text\":" + q(text) + ",\"translated_text\":\"\",\"translation_id\":\"\",\"uri_slug\":\"\",\"seo_directory_url\":\"\"}}";
        }
        List<String> out = new ArrayList<>();
        for (String word : text.trim().split("\\s+")) {
            out.add(words.getOrDefault(word.toLowerCase(), word));
        }
        String translated = String.join(" ", out);
        String id = Integer.toHexString((source + target + text).hashCode());
        translations.put(id, translated);
        String slug = text.trim().toLowerCase().replaceAll("[^a-z0-9]+", "-");
        return "{\"data\":{\"result\":\"success\",\"original_text\":" + q(text) + ",\"translated_text\":" + q(translated)
                + ",\"translation_id\":" + q(id) + ",\"uri_slug\":" + q(slug) + ",\"seo_directory_url\":" + q("/" + source + "-" + target + "/" + slug) + "}}";
    }

    String moreApps(String type) throws IOException {
        List<String> items = new ArrayList<>();
        for (String line : text("", "moreapp.tsv").split("\n")) {
            String[] f = line.split("\t");
            if (f.length == 6 && f[5].equals(type)) {
                items.add("{\"id\":" + q(f[0]) + ",\"name\":" + q(f[1]) + ",\"pack\":" + q(f[2]) + ",\"img\":" + q(f[3]) + ",\"rate\":" + q(f[4]) + "}");
            }
        }
        return "{\"success\":\"true\",\"data\":[" + String.join(",", items) + "]}";
    }

    /** The offline data: media/dictionary/dictionary_<N>.txt, each holding the pages of ids N-99..N. */
    byte[] offlineZip() throws IOException {
        Map<Integer, List<String>> bundles = new TreeMap<>();
        try (var files = Files.list(data.resolve("offline"))) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                int id = Integer.parseInt(file.getFileName().toString().replace(".html", ""));
                bundles.computeIfAbsent((id + 99) / 100 * 100, k -> new ArrayList<>())
                        .add("{\"id\":" + q(String.valueOf(id)) + ",\"context\":" + q(Files.readString(file)) + "}");
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<Integer, List<String>> bundle : bundles.entrySet()) {
                zip.putNextEntry(new ZipEntry("media/dictionary/dictionary_" + bundle.getKey() + ".txt"));
                zip.write(("[" + String.join(",", bundle.getValue()) + "]").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Images from data/images; audio for the names in audio.txt and for issued translations. */
    void resource(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".mp3")) {
            boolean known = path.startsWith("/resources/translate/")
                    ? translations.containsKey(name.replace(".mp3", ""))
                    : Files.readAllLines(data.resolve("audio.txt")).contains(name);
            if (known) {
                ranged(ex, silentMp3(1 + name.length() % 3), "audio/mpeg");
                return;
            }
        } else {
            Path image = data.resolve("images").resolve(name);
            if (Files.isRegularFile(image)) {
                ranged(ex, Files.readAllBytes(image), name.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** An MPEG-1 layer III stream of silent frames (128 kbit/s, 44.1 kHz), about 26 ms each. */
    static byte[] silentMp3(int seconds) {
        int frames = seconds * 38;
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF;
            out[i * 417 + 1] = (byte) 0xFB;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0x64;
        }
        return out;
    }

    void ranged(HttpExchange ex, byte[] body, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", -1);
            int from = Integer.parseInt(fromTo[0]);
            int to = fromTo[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(fromTo[1]), body.length - 1);
            if (from >= body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            send(ex, 206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
        } else {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, 200, type, body);
        }
    }

    String text(String folder, String name) throws IOException {
        if (name == null || name.contains("..") || name.contains("/")) {
            return null;
        }
        Path file = data.resolve(folder).resolve(name);
        return Files.isRegularFile(file) ? Files.readString(file).trim() : null;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': break;
                case '\t': b.append("\\t"); break;
                default: b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
