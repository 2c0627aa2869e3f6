/*
 * Receives the Graph "me" reply that follows an SDK login and logs the user into PopApi with login
 * type 12. The reply's token_for_business serves as the open id, together with its email, both
 * read through optString so that absent fields become empty strings. The listener is whichever one
 * FacebookLogin.loginListener holds when the reply arrives. If that field is null, the reply is
 * only logged.
 */
package app.pay.facebook;

import app.net.LogUtil;
import app.pay.PopApi;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FbGraphCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FacebookLogin.FacebookParams params;

    public FbGraphCallback(FacebookLogin.FacebookParams params) {
        this.params = params;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        LogUtil.showLog("Facebook-GraphRequest-onCompleted-response:" + response);
        JSONObject json = response.getJSONObject();
        String x = json.optString("token_for_business");
        String email = json.optString("email");
        LogUtil.showLog("Facebook-GraphRequest-onCompleted-x:" + x);
        if (FacebookLogin.loginListener != null)
            PopApi.getInstance().loginWithOpenId(params.context, 12, x, email, FacebookLogin.loginListener);
    }
}
