// Stand-in for Play services' GoogleSignInOptions: records what the sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Requests nothing in this stub; in Play services the default sign-in asks for the user's ID
     * and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, false, null);

    final boolean email, id, profile;
    final String serverClientId;

    private GoogleSignInOptions(boolean email, boolean id, boolean profile, String serverClientId) {
        this.email = email;
        this.id = id;
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean email, id, profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            id = options.id;
            profile = options.profile;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() { email = true; return this; }

        public Builder requestId() { id = true; return this; }

        public Builder requestProfile() { profile = true; return this; }

        public Builder requestIdToken(String serverClientId) { this.serverClientId = serverClientId; return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(email, id, profile, serverClientId); }
    }
}
