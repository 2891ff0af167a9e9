// Stand-in for the answer of Google's account chooser (the sign-in screen of Google Play
// services, which needs Google's servers): builds the result Intent that screen delivers to
// Login_activity.onActivityResult for the chosen account.
package host;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

public class Google_sign_in_answer {

    /**
     * The result data for a signed-in account: extras "googleSignInStatus" (success) and
     * "googleSignInAccount", which GoogleSignIn.getSignedInAccountFromIntent reads
     * (play-services-auth 20.5.0). Deliver it with RESULT_OK and request code 1000.
     */
    public static Intent signed_in(String email, String display_name) {
        // GoogleSignInAccount.zaa is the library's public factory (id, idToken, email, displayName,
        // givenName, familyName, photoUrl, expirationTimeSecs, obfuscatedIdentifier, grantedScopes).
        String id = String.valueOf(Math.abs((long) email.hashCode()));
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, display_name,
                null, null, null, Long.valueOf(4102444800L), id, new HashSet<Scope>());
        return new Intent()
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", account);
    }
}
