// Stand-in for Play services' GoogleSignIn: signs nobody in; a result intent carrying the extras "email" (+ "name", "idToken") counts as a picked account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * getSignedInAccountFromIntent(data) fails with ApiException(12501, SIGN_IN_CANCELLED) unless
 * data carries the String extra "email"; then it succeeds with an account made of the extras
 * "email", "name" (getDisplayName) and "idToken" (getIdToken). Only a test builds such an intent,
 * e.g. shadowOf(activity).receiveResult(signInIntent, RESULT_OK, new Intent().putExtra("email", ..)).
 */
public final class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, data.getStringExtra("name"), data.getStringExtra("idToken")));
    }
}
