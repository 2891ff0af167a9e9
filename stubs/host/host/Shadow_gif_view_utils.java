// Host stand-in (tests and the start command only): a Robolectric shadow of android-gif-drawable's
// pl.droidsonroids.gif.GifViewUtils. The library decodes GIFs in its native code, built for Android
// devices, which cannot be loaded on this host (robolectric.properties instruments the package, so
// its native calls answer nothing). GifImageView.setImageURI and setImageResource therefore do what
// they do when the library cannot read an image: they show it through the platform's ImageView (a
// GIF's first frame). Enabled through robolectric.properties (shadows=...) or @Config(shadows = ...).
package host;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class Shadow_gif_view_utils {

    /** false: no GifDrawable was made, the caller falls back to ImageView.setImageURI. */
    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        return false;
    }

    /** false: no GifDrawable was made, the caller falls back to ImageView.setImageResource. */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
