package net.telmeza.wallbase.data.parser;

import android.net.Uri;

import net.telmeza.wallbase.models.Author;
import net.telmeza.wallbase.models.EventCallback;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.models.Tag;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

/**
 * Reads the site's HTML: a search page into its thumbnails, a wallpaper page into its details.
 */
public final class ImageListParser {
    private EventCallback callback;

    public ImageListParser(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Every thumbnail figure of a search page; a null body or a page without them gives an empty
     * list.
     */
    public static ArrayList<Image> parseList(String body) {
        ArrayList<Image> images = new ArrayList<>();
        if (body == null) {
            return images;
        }
        // Only figures that carry a wallpaper id count.
        for (Element figure : Jsoup.parse(body).select("figure.thumb[data-wallpaper-id]")) {
            Element thumb = figure.selectFirst("img[data-src]");
            Element preview = figure.selectFirst("a.preview");
            Element resolution = figure.selectFirst(".wall-res");
            // A figure missing its thumbnail, preview link or resolution is skipped, not reported.
            if (thumb != null && preview != null && resolution != null) {
                images.add(Image.create(figure.attr("data-wallpaper-id"), thumb.attr("data-src"),
                        preview.attr("href"), resolution.text()));
            }
        }
        return images;
    }

    /**
     * The wallpaper page at url, or null when the body is missing or isn't a wallpaper page; the
     * failure is reported to the callback.
     */
    public final ImagePage parsePage(String body, String url) {
        if (body == null) {
            callback.onEvent(ImageListParser.class, "parsePage", "No body for " + url);
            return null;
        }
        // Passing url as the base lets absUrl below resolve relative src and href values.
        Document page = Jsoup.parse(body, url);
        Element wallpaper = page.selectFirst("img#wallpaper");
        Element resolution = page.selectFirst(".showcase-resolution");
        Element uploader = page.selectFirst(".showcase-uploader a.username");
        Element date = page.selectFirst(".showcase-uploader time");
        // All four parts must be present; any one missing means the page is rejected.
        if (wallpaper == null || resolution == null || uploader == null || date == null) {
            callback.onEvent(ImageListParser.class, "parsePage", "Not a wallpaper page: " + url);
            return null;
        }
        ArrayList<Tag> tags = new ArrayList<>();
        // No tags gives an empty list, not null.
        for (Element tag : page.select("#tags .tagname")) {
            tags.add(Tag.create(tag.text()));
        }
        return ImagePage.create(wallpaper.attr("alt"),
                Uri.parse(url).getLastPathSegment(),
                Uri.parse(wallpaper.absUrl("src")),
                resolution.text(),
                info(page, "Category"),
                info(page, "Purity"),
                uploader.text(),
                date.attr("datetime"),
                Author.create(uploader.text(), Uri.parse(uploader.absUrl("href"))),
                tags);
    }

    // The value of the page's info list under the given heading, or "" when it has none.
    private static String info(Document page, String heading) {
        // The first dt whose text matches exactly wins; its value is the next sibling element.
        for (Element term : page.select(".showcase-info dt")) {
            Element value = term.nextElementSibling();
            if (term.text().equals(heading) && value != null) {
                return value.text();
            }
        }
        return "";
    }
}
