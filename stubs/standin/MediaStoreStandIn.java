/*
 * Stand-in for the device's MediaStore images provider, which Robolectric doesn't have. It lists,
 * opens and deletes the image files under Pictures/Wallbase as media rows, with the _id and _data
 * columns the app reads. Register it under the "media" authority with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MediaStoreStandIn extends ContentProvider {

    /** The row id of a saved file: it stays the same for as long as the file keeps its name. */
    public static long idOf(File file) {
        // Unlike MediaStore, which numbers rows in its database, the id here comes from the file
        // name's hash.
        return file.getName().hashCode() & 0x7fffffffL;
    }

    private static List<File> files() {
        File[] found = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallbase").listFiles();
        List<File> files = new ArrayList<>();
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        // Newest first, as the app's DATE_ADDED DESC order asks.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    // The file a row uri names, or every file for the table uri.
    private static List<File> select(Uri uri) {
        List<File> files = files();
        if (uri.getPathSegments().size() > 3) {
            long id = ContentUris.parseId(uri);
            files.removeIf(file -> idOf(file) != id);
        }
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike MediaStore, selection, selectionArgs and sortOrder are ignored; rows always come
     * newest file first.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : select(uri)) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals(MediaStore.Images.ImageColumns._ID) ? idOf(file) : file.getAbsolutePath();
            }
            cursor.addRow(row);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (File file : select(uri)) {
            if (file.delete()) {
                deleted++;
            }
        }
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        return deleted;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> files = select(uri);
        if (files.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(0), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The app adds images through DownloadManager");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app doesn't change media rows");
    }
}
