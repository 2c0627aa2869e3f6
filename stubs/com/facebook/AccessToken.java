// Stand-in for a Facebook access token (outside sign-in service, not rebuilt here): the token a
// login result handed back, for a user id and, when the user shared it, an email.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final String email;

    public AccessToken(String token, String userId, String email) {
        this.token = token;
        this.userId = userId;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " token:" + (token == null ? "null" : "ACCESS_TOKEN_REMOVED") + "}";
    }
}
