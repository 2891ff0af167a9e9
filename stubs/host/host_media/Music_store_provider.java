// Host stand-in (tests and the start command only): the device's music store, i.e. the audio part
// of Android's media provider (authority "media"), for a Robolectric run. Host_media.install()
// registers it and fills it with real audio files.
package host_media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers queries of MediaStore.Audio.Media.EXTERNAL_CONTENT_URI with one row per song, in the
 * order the songs were added, with the columns asked for (all of them when projection is null):
 * _id, title, _data (the file's path), duration (ms), is_music (1), _display_name (the file name),
 * mime_type. Every song is music, so the selection (the app asks is_music != 0) and the sort
 * order change nothing. Other Uris of the authority have no data: query gives null.
 */
public class Music_store_provider extends ContentProvider {
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.MIME_TYPE,
    };

    private final List<Object[]> songs = new ArrayList<>();

    void add_song(String title, File file, long duration_ms) {
        songs.add(new Object[]{(long) songs.size() + 1, title, file.getAbsolutePath(), duration_ms, 1,
                file.getName(), "audio/mpeg"});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A Uri for a single song, such as this list's path followed by /1, also passes this check
        // and gets every song here, where Android's media provider gives only that song's row.
        if (!uri.getPath().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath())) {
            return null;
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] song : songs) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                for (int c = 0; c < COLUMNS.length; c++) {
                    if (COLUMNS[c].equals(columns[i])) {
                        row[i] = song[c];
                    }
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null comes back in this stub, unlike Android's media provider,
        // which adds a row and returns its Uri.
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
