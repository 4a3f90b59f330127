// Stand-in for the device's MediaStore, which Robolectric lacks: a ContentProvider for the "media"
// authority that answers image, video and audio queries from the files under external storage,
// each file's kind told by the MIME type of its extension. The start and the tests register it.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers content://media/external/{images,video,audio}/media with one row per matching file,
     * holding the columns asked for.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the kind segment of the uri is read here; selection, selectionArgs and sortOrder
        // are ignored, unlike MediaStore, which filters and sorts by them.
        String kind = uri.getPathSegments().get(1);
        String typePrefix = (kind.equals("images") ? "image" : kind) + "/";
        if (projection == null) {
            // With no projection this stub returns only _ID and DATA, where MediaStore returns all
            // its columns.
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        addFiles(Environment.getExternalStorageDirectory(), typePrefix, cursor);
        return cursor;
    }

    private static void addFiles(File dir, String typePrefix, MatrixCursor cursor) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file, typePrefix, cursor);
                continue;
            }
            String name = file.getName();
            String mime = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (mime == null || !mime.startsWith(typePrefix)) {
                continue;
            }
            String[] columns = cursor.getColumnNames();
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // _ID is the row's 1-based position in this result, not a stable id as in
                // MediaStore.
                row[i] = value(columns[i], file, mime, cursor.getCount() + 1);
            }
            cursor.addRow(row);
        }
    }

    private static Object value(String column, File file, String mime, int id) {
        switch (column) {
            case MediaStore.MediaColumns._ID:
                return id;
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.SIZE:
                return file.length();
            case MediaStore.MediaColumns.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.MediaColumns.MIME_TYPE:
                return mime;
            case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
