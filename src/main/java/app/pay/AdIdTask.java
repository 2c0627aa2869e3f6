/*
 * Looks up the device advertising ID off the main thread and stores the returned Info object on
 * the PopApi instance passed in. It also saves the ID string under the "adid" user key through
 * PopupSdkHelper.
 */
package app.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import app.net.LogUtil;
import app.popup.PopupSdkHelper;

public class AdIdTask extends AsyncTask<Void, Void, String> {


    public final PopApi sdk;
    public final Context context;

    public AdIdTask(PopApi popApi, Context context) {
        sdk = popApi;
        this.context = context;
    }

    /**
     * Each of the four caught exceptions is only logged, so sdk.adInfo keeps whatever it held
     * before. The null check then skips saving when no lookup has ever succeeded. The empty string
     * returned here is ignored by onPostExecute.
     */
    @Override
    public String doInBackground(Void... values) {
        try {
            sdk.adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            LogUtil.showLog("IllegalStateException:" + e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            LogUtil.showLog("GooglePlayServicesRepairableException:" + e.getMessage());
        } catch (IOException e) {
            LogUtil.showLog("IOException:" + e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            LogUtil.showLog("GooglePlayServicesNotAvailableException:" + e.getMessage());
        }
        AdvertisingIdClient.Info info = sdk.adInfo;
        if (info != null) {
            PopupSdkHelper.putUserString(context, "adid", info.getId());
            LogUtil.showLog("adid:" + sdk.adInfo.getId());
        }
        return "";
    }

    @Override
    public void onPostExecute(String s) {
    }
}
