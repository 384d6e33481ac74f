package net.telmeza.wallbase.models.search;

import net.telmeza.wallbase.models.ObjectPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolution filters for the spinner; each pair holds a display label and the "WxH" value sent to
 * the site. "Any" comes first and the flagged custom entry last.
 */
public final class ResolutionOptions {
    /**
     * One shared object; CacheStore returns it as the unsaved resolution, so changes to it show
     * everywhere.
     */
    private static final ObjectPair any = new ObjectPair("Any", "");
    private static final ObjectPair custom = new ObjectPair("Custom…", "", true);
    private static final String[] presets = {"1280x720", "1280x800", "1366x768", "1600x900",
            "1920x1080", "1920x1200", "2560x1440", "2560x1600", "3840x2160"};

    /**
     * Returns a new list on every call; the custom entry is the same object each time, so its
     * label and value follow CustomResolutionState.
     */
    public static List getResolutions() {
        ArrayList resolutions = new ArrayList();
        resolutions.add(any);
        for (String preset : presets) {
            // Presets use the same "WxH" string as label and value.
            resolutions.add(new ObjectPair(preset, preset));
        }
        resolutions.add(custom);
        return resolutions;
    }

    /**
     * The label and value of the custom entry, as the user last entered them.
     */
    public static final class CustomResolutionState {
        public static void setLabel(Object label) {
            // Changes the shared entry, including inside lists already returned.
            custom.setFirst(label);
        }

        public static void setValue(Object value) {
            custom.setSecond(value);
        }
    }
}
