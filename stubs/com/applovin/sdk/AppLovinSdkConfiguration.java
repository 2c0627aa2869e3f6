// Stand-in for AppLovin's SDK configuration (outside ad service, not rebuilt here): handed to the
// initialization listener; the project reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
