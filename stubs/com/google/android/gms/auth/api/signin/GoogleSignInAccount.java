// Stand-in for Play services' GoogleSignInAccount: the e-mail, name and ID token of a picked account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email, displayName, idToken;

    GoogleSignInAccount(String email, String displayName, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getEmail() { return email; }

    public String getDisplayName() { return displayName; }

    public String getIdToken() { return idToken; }
}
