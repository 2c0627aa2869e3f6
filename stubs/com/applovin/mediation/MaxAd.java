// Stand-in for AppLovin MAX's ad description (outside ad service, not rebuilt here).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();
}
