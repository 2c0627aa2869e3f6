// Stand-in for the Facebook login audience setting (outside sign-in service, not rebuilt here).
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
