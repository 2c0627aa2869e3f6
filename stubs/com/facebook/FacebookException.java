// Stand-in for the Facebook SDK's error (outside sign-in/social service, not rebuilt here).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
