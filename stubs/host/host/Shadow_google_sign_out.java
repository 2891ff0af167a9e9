// Stand-in for the sign-out that Google Play services answers (Auth.GoogleSignInApi.signOut): on
// this host there is no Play services app, so a GoogleApiClient never connects and the library's
// remote sign-out throws "GoogleApiClient is not connected yet.". Here the library's own local
// sign-out runs (the stored sign-in cleared) and answers Status SUCCESS.
package host;

import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow of play-services-auth 20.5.0's GoogleSignInApi implementation (class zbd), enabled in
 * robolectric.properties.
 */
@Implements(className = "com.google.android.gms.auth.api.signin.internal.zbd")
public class Shadow_google_sign_out {

    /** The library's signOut through its branch that needs no Play services (zbm.zbg(..., true)). */
    @Implementation
    protected PendingResult<Status> signOut(GoogleApiClient client) {
        return zbm.zbg(client, client.getContext(), true);
    }
}
