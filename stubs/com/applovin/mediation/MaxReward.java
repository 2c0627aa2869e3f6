// Stand-in for AppLovin MAX's reward (outside ad service, not rebuilt here); the project reads
// nothing from it.
package com.applovin.mediation;

public interface MaxReward {
}
