/*
 * Looks up images in the Wallbase folder under the shared Pictures directory, the folder
 * ImageRepository downloads into. listLocalImages returns a Uri for every entry there. isSaved and
 * findSaved look for a regular file whose name, without its last extension, equals an id ignoring
 * case. Both use the same matching rule, so while the folder is unchanged, isSaved returning true
 * means findSaved returns a file. Each call rebuilds the path and lists the folder afresh; nothing
 * is cached.
 */
package net.telmeza.wallbase.data;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public final class LocalStorage {

    public static ArrayList listLocalImages() {
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String targetPath = downloadPath + "/Wallbase";
        ArrayList<Uri> entries = new ArrayList<>();
        File file = new File(targetPath);
        File[] targets = file.listFiles();
        // listFiles gives null when the path is not a readable directory, so a missing folder
        // yields an empty list. Subfolders are listed as well as files.
        if (file.isDirectory() && targets != null) {
            for (File f : targets) {
                // The Uri is parsed from a bare absolute path, so it has no scheme.
                entries.add(Uri.parse(f.getAbsolutePath()));
            }
        }
        return entries;
    }

    public static boolean isSaved(String filename) {
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String targetPath = downloadPath + "/Wallbase";
        File file = new File(targetPath);
        // Creates the folder if it is absent, so even a lookup has that side effect.
        file.mkdirs();
        File[] targets = file.listFiles();
        if (file.isDirectory() && targets != null) {
            for (File f : targets) {
                if (f.isFile()) {
                    // compare the name without its last extension
                    String[] fileNameExtension = f.getName().split("\\.(?=[^\\.]+$)");
                    // The split happens only at the last dot: abc.tar.jpg gives abc.tar, and a
                    // name with no dot stays whole.
                    String name = fileNameExtension[0];
                    if (name.equalsIgnoreCase(filename))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same scan and matching as isSaved. Returns the first match in listFiles order,
     * which is unspecified, or null when nothing matches.
     */
    public static File findSaved(String filename) {
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String targetPath = downloadPath + "/Wallbase";
        File file = new File(targetPath);
        file.mkdirs();
        File[] targets = file.listFiles();
        if (file.isDirectory() && targets != null) {
            for (File f : targets) {
                if (f.isFile()) {
                    String[] fileNameExtension = f.getName().split("\\.(?=[^\\.]+$)");
                    String name = fileNameExtension[0];
                    if (name.equalsIgnoreCase(filename))
                        return f;
                }
            }
        }
        return null;
    }
}
