/*
 * Maps an ad error code to a localized message from string resources. It also holds a global flag
 * that the rewarded-ad adapter reads to decide two things: whether to show an ad as soon as it
 * loads, and whether to post load-failure codes to the UI thread.
 */
package app.ads.max;

import android.content.Context;

import com.c.sdk.R;

public class AdErrorMessages {

    public static boolean autoShowEnabled = true;

    public static String getErrorMessage(Context context, int errorCode) {
        // Codes not matched below fall through and return an empty message, including any positive
        // code other than 204.
        String errMessage = "";
        if (errorCode == -1) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_1);
        } else if (errorCode == 204) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_204);
        } else if (errorCode == -102) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_102);
        } else if (errorCode == -103) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_103);
        } else if (errorCode == -2051) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_2051);
        } else if (errorCode == -5001) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_5001);
        } else if (errorCode == -5201) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_5201);
        } else if (errorCode == -5601) {
            errMessage = context.getString(R.string.applovinMaxAderrorCode_5601);
        }
        return errMessage;
    }
}
