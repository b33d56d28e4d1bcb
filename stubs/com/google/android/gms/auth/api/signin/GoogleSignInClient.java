/* Stand-in for Google Sign-In's GoogleSignInClient, which no registry here serves: its sign-in
 * intent opens the stand-in SignInHubActivity (which signs no one in); signing out and revoking
 * access forget the remembered account at once. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** To start with startActivityForResult; the result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    /** Forgets the last signed-in account; the returned task has already succeeded. */
    public Task<Void> signOut() {
        GoogleSignIn.olvidarCuenta(activity);
        return new Task<Void>(null, null);
    }

    /** Stand-in: there is no server grant to revoke, so this also just forgets the account. */
    public Task<Void> revokeAccess() {
        GoogleSignIn.olvidarCuenta(activity);
        return new Task<Void>(null, null);
    }
}
