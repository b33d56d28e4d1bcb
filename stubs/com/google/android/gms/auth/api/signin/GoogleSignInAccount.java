/* Stand-in for Google Sign-In's GoogleSignInAccount, which no registry here serves: a signed-in
 * account's name, e-mail and photo. Only tests create one (createForTest); this machine has no
 * Google account. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /** Stand-in only, for tests: an account to hand to GoogleSignIn.signInResultForTest. */
    public static GoogleSignInAccount createForTest(String displayName, String email, Uri photoUrl) {
        return new GoogleSignInAccount(displayName, email, photoUrl);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** May be null when the account has no photo. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
