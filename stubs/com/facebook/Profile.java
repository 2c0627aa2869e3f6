// Stand-in for the Facebook SDK's current profile (outside sign-in service, not rebuilt here).
package com.facebook;

public final class Profile {

    private static Profile currentProfile;

    private Profile() {
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
