// Stand-in for Google sign-in options (outside sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

/**
 * Keeps just three flags, unlike the Play services class, where requestEmail and requestId add
 * scopes to the sign-in request.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, false);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, false, false);

    final boolean games;
    final boolean requestEmail;
    final boolean requestId;

    private GoogleSignInOptions(boolean games, boolean requestEmail, boolean requestId) {
        this.games = games;
        this.requestEmail = requestEmail;
        this.requestId = requestId;
    }

    public static final class Builder {
        private final boolean games;
        private boolean requestEmail;
        private boolean requestId;

        public Builder(GoogleSignInOptions options) {
            games = options.games;
            requestEmail = options.requestEmail;
            requestId = options.requestId;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public Builder requestId() {
            requestId = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, requestEmail, requestId);
        }
    }
}
