// Stand-in for Kochava's attribution callback (outside attribution service, not rebuilt here).
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
