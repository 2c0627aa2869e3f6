// Stand-in for Google Play services' "not available" error (outside service, not rebuilt here).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, status " + errorCode);
        this.errorCode = errorCode;
    }
}
