// Stand-in for Play services' GoogleSignInClient: gives the sign-in intent; nobody is ever signed in, so sign-out has nothing to do.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** Action of the intent from getSignInIntent(); no activity on the device answers it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context, GoogleSignInOptions options) { this.context = context; }

    /** An intent nothing resolves: the caller's activity result comes back cancelled unless a test supplies one (see GoogleSignIn). */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    public Task<Void> signOut() { return Tasks.forResult(null); }
}
