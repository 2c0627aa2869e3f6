// Stand-in for the Facebook login behaviour setting (outside sign-in service, not rebuilt here).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
