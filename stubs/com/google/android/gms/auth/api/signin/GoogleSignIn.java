/* Stand-in for Google Sign-In's GoogleSignIn entry point, which no registry here serves. No
 * account ever signs in on its own: the stand-in SignInHubActivity returns RESULT_CANCELED without
 * one, and only a test supplies an account, through signInResultForTest. The last signed-in
 * account is kept in this stand-in's SharedPreferences until signOut or revokeAccess. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private static final String PREFS = "google_sign_in_stand_in";
    private static final String EXTRA = "com.google.android.gms.auth.api.signin.standin.";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The account signed in last and not signed out since, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("signedIn", false)) return null;
        String photo = prefs.getString("photoUrl", null);
        return new GoogleSignInAccount(prefs.getString("displayName", null), prefs.getString("email", null),
                photo == null ? null : Uri.parse(photo));
    }

    /** Reads the account from the sign-in activity's result data; fails when there is none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.getBooleanExtra(EXTRA + "signedIn", false)) {
            return new Task<GoogleSignInAccount>(null, new Exception("Sign-in cancelled: no account"));
        }
        String photo = data.getStringExtra(EXTRA + "photoUrl");
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(data.getStringExtra(EXTRA + "displayName"),
                data.getStringExtra(EXTRA + "email"), photo == null ? null : Uri.parse(photo)), null);
    }

    /**
     * Stand-in only, for tests: plays the part of a successful sign-in in the sign-in activity. As
     * the real one does, it remembers the account as the last signed-in one, and it returns the
     * result data to deliver with RESULT_OK to the activity that asked for the sign-in.
     */
    public static Intent signInResultForTest(Context context, GoogleSignInAccount account) {
        String photo = account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("signedIn", true)
                .putString("displayName", account.getDisplayName())
                .putString("email", account.getEmail())
                .putString("photoUrl", photo)
                .commit();
        return new Intent()
                .putExtra(EXTRA + "signedIn", true)
                .putExtra(EXTRA + "displayName", account.getDisplayName())
                .putExtra(EXTRA + "email", account.getEmail())
                .putExtra(EXTRA + "photoUrl", photo);
    }

    static void olvidarCuenta(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
