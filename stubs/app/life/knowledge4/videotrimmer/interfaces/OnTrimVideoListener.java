// Stand-in for K4LVideoTrimmer's life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener (the
// library is not served here).
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

/** Told how the trimmer ended. Called on the main thread. */
public interface OnTrimVideoListener {
    /** The trimmed video was written; uri is the destination file's. */
    void getResult(final Uri uri);

    /** The user cancelled. */
    void cancelAction();
}
