/*
 * Stand-in for the wallpaper site alpha.wallhaven.cc, which can't be reached from here. A small
 * HTTP server on a loopback port that holds its own catalogue of wallpapers and answers the
 * requests the app makes: search pages (filtered, sorted and paged like the site's), wallpaper
 * pages, thumbnails and full images, in the site's HTML shape. Start it, then point the app at it
 * with the system property wallbase.host.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class WallhavenSite {
    public static final int PAGE_SIZE = 24;
    private static final String[] CATEGORIES = {"General", "Anime", "People"};
    private static final String[] PURITIES = {"SFW", "Sketchy", "NSFW"};
    private static final String[][] RESOLUTIONS = {{"1920x1080", "16x9"}, {"2560x1440", "16x9"},
            {"1920x1200", "16x10"}, {"1600x1200", "4x3"}, {"1280x1024", "5x4"}, {"3840x1080", "32x9"},
            {"1200x1600", "24x32"}, {"3840x2160", "16x9"}};
    private static final String[] TAGS = {"nature", "city", "space", "ocean", "mountains", "forest",
            "night", "cars", "anime girls", "portrait", "minimalism", "sunset"};
    private static final String[] UPLOADERS = {"aurora", "brightside", "coldwave", "dunes"};

    /** One wallpaper of the catalogue. */
    public static final class Wallpaper {
        public final int id, category, purity, views, favorites;
        public final String title, resolution, ratio, uploader, date;
        public final List<String> tags;
        final int hue;

        Wallpaper(int i) {
            id = 1000 + i;
            category = i % 3;
            purity = i % 5 == 4 ? 1 : i % 7 == 6 ? 2 : 0;
            resolution = RESOLUTIONS[i % RESOLUTIONS.length][0];
            ratio = RESOLUTIONS[i % RESOLUTIONS.length][1];
            tags = Arrays.asList(TAGS[i % TAGS.length], TAGS[(i * 5 + 3) % TAGS.length]);
            title = tags.get(0) + " " + tags.get(1) + " " + id;
            uploader = UPLOADERS[i % UPLOADERS.length];
            date = String.format(Locale.ROOT, "2016-%02d-%02dT10:00:00+00:00", 1 + i % 12, 1 + (i * 7) % 28);
            views = (i * 7919) % 5000;
            favorites = (i * 104729) % 700;
            hue = (i * 47) % 360;
        }
    }

    private final List<Wallpaper> catalogue = new ArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public WallhavenSite() {
        for (int i = 0; i < 600; i++) {
            catalogue.add(new Wallpaper(i));
        }
    }

    /** Starts on a free loopback port and returns host:port, the value for wallbase.host. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Wallpaper> catalogue() {
        return catalogue;
    }

    /** The path and query of every request so far, oldest first. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        String[] parts = path.split("/");
        Wallpaper wallpaper = parts.length == 3 ? find(parts[2].replace(".png", "")) : null;
        if (path.equals("/search")) {
            send(exchange, 200, "text/html", searchPage(params(query), host(exchange)).getBytes(StandardCharsets.UTF_8));
        } else if (wallpaper != null && parts[1].equals("wallpaper")) {
            send(exchange, 200, "text/html", wallpaperPage(wallpaper, host(exchange)).getBytes(StandardCharsets.UTF_8));
        } else if (wallpaper != null && parts[1].equals("thumb")) {
            send(exchange, 200, "image/png", png(wallpaper.hue, 300, 200));
        } else if (wallpaper != null && parts[1].equals("full")) {
            send(exchange, 200, "image/png", png(wallpaper.hue, 640, 360));
        } else {
            send(exchange, 404, "text/html", "<html><body><h1>404 - Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Wallpaper find(String id) {
        for (Wallpaper wallpaper : catalogue) {
            if (String.valueOf(wallpaper.id).equals(id)) {
                return wallpaper;
            }
        }
        return null;
    }

    private static String host(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Host");
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The wallpapers a search asks for, filtered and sorted, before paging. */
    public List<Wallpaper> search(Map<String, String> params) {
        String categories = params.getOrDefault("categories", "111");
        String purity = params.getOrDefault("purity", "100");
        List<String> resolutions = list(params.get("resolutions"));
        List<String> ratios = list(params.get("ratios"));
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<Wallpaper> found = new ArrayList<>();
        for (Wallpaper w : catalogue) {
            if (bit(categories, w.category) && bit(purity, w.purity)
                    && (resolutions.isEmpty() || resolutions.contains(w.resolution))
                    && (ratios.isEmpty() || ratios.contains(w.ratio))
                    && (q.isEmpty() || matches(w, q) > 0)) {
                found.add(w);
            }
        }
        String sorting = params.getOrDefault("sorting", "date_added");
        Comparator<Wallpaper> order;
        switch (sorting) {
            case "views": order = Comparator.comparingInt(w -> w.views); break;
            case "favorites": order = Comparator.comparingInt(w -> w.favorites); break;
            case "relevance": order = Comparator.comparingInt(w -> matches(w, q)); break;
            default: order = Comparator.comparing(w -> w.date);
        }
        if (sorting.equals("random")) {
            Collections.shuffle(found, new Random());
        } else {
            found.sort("asc".equals(params.get("order")) ? order : order.reversed());
        }
        return found;
    }

    private static List<String> list(String value) {
        return value == null || value.isEmpty() ? Collections.emptyList() : Arrays.asList(value.split(","));
    }

    private static boolean bit(String bits, int index) {
        return bits.length() > index && bits.charAt(index) == '1';
    }

    // How many of the query's words the title or a tag holds.
    private static int matches(Wallpaper w, String q) {
        int count = 0;
        for (String word : q.split("\\s+")) {
            if (w.title.toLowerCase(Locale.ROOT).contains(word) || w.tags.stream().anyMatch(t -> t.contains(word))) {
                count++;
            }
        }
        return count;
    }

    private String searchPage(Map<String, String> params, String host) {
        List<Wallpaper> found = search(params);
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Search - Wallhaven</title></head><body>"
                + "<main id=\"main\"><div id=\"thumbs\"><section class=\"thumb-listing-page\"><ul>");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Wallpaper w = found.get(i);
            html.append("<li><figure class=\"thumb thumb-").append(PURITIES[w.purity].toLowerCase(Locale.ROOT))
                    .append(" thumb-").append(CATEGORIES[w.category].toLowerCase(Locale.ROOT))
                    .append("\" data-wallpaper-id=\"").append(w.id).append("\">")
                    .append("<img class=\"lazyload\" data-src=\"http://").append(host).append("/thumb/").append(w.id)
                    .append(".png\" src=\"\" alt=\"loading\">")
                    .append("<a class=\"preview\" href=\"http://").append(host).append("/wallpaper/").append(w.id)
                    .append("\" target=\"_blank\"></a><div class=\"thumb-info\"><span class=\"wall-res\">")
                    .append(w.resolution.replace("x", " x ")).append("</span><a class=\"wall-favs\">")
                    .append(w.favorites).append("</a></div></figure></li>");
        }
        return html.append("</ul></section></div></main></body></html>").toString();
    }

    private String wallpaperPage(Wallpaper w, String host) {
        StringBuilder tags = new StringBuilder();
        for (String tag : w.tags) {
            tags.append("<li class=\"tag\"><a class=\"tagname\" href=\"http://").append(host).append("/search?q=")
                    .append(tag.replace(" ", "+")).append("\">").append(tag).append("</a></li>");
        }
        return "<!DOCTYPE html><html><head><title>" + w.title + " - Wallhaven</title></head><body><main id=\"main\">"
                + "<section id=\"showcase\"><div class=\"scrollbox\"><img id=\"wallpaper\" src=\"//" + host + "/full/" + w.id
                + ".png\" alt=\"" + w.title + "\"></div></section>"
                + "<aside id=\"showcase-sidebar\"><h3 class=\"showcase-resolution\" title=\"Resolution\">"
                + w.resolution.replace("x", " x ") + "</h3><ul id=\"tags\">" + tags + "</ul>"
                + "<div class=\"showcase-info\"><dl><dt>Category</dt><dd>" + CATEGORIES[w.category] + "</dd>"
                + "<dt>Purity</dt><dd>" + PURITIES[w.purity] + "</dd><dt>Views</dt><dd>" + w.views + "</dd>"
                + "<dt>Favorites</dt><dd>" + w.favorites + "</dd></dl></div>"
                + "<div class=\"showcase-uploader\"><a class=\"username\" href=\"/user/" + w.uploader + "\">" + w.uploader
                + "</a> <time datetime=\"" + w.date + "\">" + w.date.substring(0, 10) + "</time></div>"
                + "</aside></main></body></html>";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A real PNG: the top two thirds in the wallpaper's hue, the rest a darker shade of it. */
    static byte[] png(int hue, int width, int height) throws IOException {
        int light = hsv(hue, 0.85f, 0.9f), dark = hsv(hue, 0.9f, 0.4f);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0;
            int rgb = y < height * 2 / 3 ? light : dark;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int hsv(int hue, float saturation, float value) {
        float c = value * saturation, h = hue / 60f, x = c * (1 - Math.abs(h % 2 - 1)), m = value - c;
        float[] rgb = h < 1 ? new float[]{c, x, 0} : h < 2 ? new float[]{x, c, 0} : h < 3 ? new float[]{0, c, x}
                : h < 4 ? new float[]{0, x, c} : h < 5 ? new float[]{x, 0, c} : new float[]{c, 0, x};
        return ((int) ((rgb[0] + m) * 255) << 16) | ((int) ((rgb[1] + m) * 255) << 8) | (int) ((rgb[2] + m) * 255);
    }
}
