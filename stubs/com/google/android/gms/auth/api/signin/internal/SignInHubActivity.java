/* Stand-in for Google Sign-In's SignInHubActivity, which no registry here serves. This machine has
 * no Google account, so it finishes at once with RESULT_CANCELED and no account; the app's
 * manifest must declare it. */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
