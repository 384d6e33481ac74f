package net.telmeza.wallbase.data;

import android.content.Context;
import android.content.SharedPreferences;

import net.telmeza.wallbase.models.ObjectPair;
import net.telmeza.wallbase.models.search.CategoryFlags;
import net.telmeza.wallbase.models.search.PurityFlags;
import net.telmeza.wallbase.models.search.RatioFilters;
import net.telmeza.wallbase.models.search.ResolutionOptions;

/**
 * The saved filters and settings version in SharedPreferences. A key that was never saved loads
 * the default the filter classes give.
 */
public final class CacheStore {
    private SharedPreferences preferences;

    public CacheStore(Context context) {
        // All keys live in the private "wallbase" file.
        this.preferences = context.getSharedPreferences("wallbase", Context.MODE_PRIVATE);
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }

    public final int getVersion(int defaultVersion) {
        return preferences.getInt("version", defaultVersion);
    }

    public final void setVersion(int version) {
        preferences.edit().putInt("version", version).apply();
    }

    public final void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public final String loadString(String key) {
        // Only categories and purity have defaults; any other unsaved key loads an empty string.
        String fallback = "";
        if ("categories".equals(key)) {
            fallback = new CategoryFlags(true, true, false).toBitString();
        } else if ("purity".equals(key)) {
            fallback = new PurityFlags(true, true).toBitString();
        }
        return preferences.getString(key, fallback);
    }

    /**
     * A pair is kept as its two values and its flag under the key with a suffix each.
     */
    public final void saveEntry(String key, ObjectPair objectPair) {
        // The three keys go into one edit, so a pair is stored together and never half-written.
        preferences.edit()
                .putString(key + ".first", String.valueOf(objectPair.getFirst()))
                .putString(key + ".second", String.valueOf(objectPair.getSecond()))
                .putBoolean(key + ".flagged", objectPair.isFlagged())
                .apply();
    }

    public final ObjectPair getEntry(String key) {
        // Presence is judged by the ".first" key alone.
        if (!preferences.contains(key + ".first")) {
            // The pairs saved are the ratio and the resolution.
            if ("ratios".equals(key)) {
                return RatioFilters.all;
            }
            // Any key but "ratios" gets entry 0 of the resolution list, the shared "Any" pair. It
            // is returned as is, not as a copy.
            return (ObjectPair) ResolutionOptions.getResolutions().get(0);
        }
        // Values come back as strings, whatever type the saved pair held.
        return new ObjectPair(preferences.getString(key + ".first", ""),
                preferences.getString(key + ".second", ""),
                preferences.getBoolean(key + ".flagged", false));
    }
}
