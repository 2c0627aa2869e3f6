/*
 * Logs each attribution update and passes it, together with the Context captured at construction,
 * to PopupSdkHelper.handleKochavaAttribution.
 */
package app.attribution;

import app.popup.PopupSdkHelper;

import app.net.LogUtil;

import android.content.Context;

import com.kochava.base.AttributionUpdateListener;

public final class AttributionListener implements AttributionUpdateListener
{
    public final Context context;

    public AttributionListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onAttributionUpdated(String attribution)
    {
        LogUtil.showLog("Kochava-init-onAttributionReceived:" + attribution);
        PopupSdkHelper.handleKochavaAttribution(context, attribution);
    }
}
