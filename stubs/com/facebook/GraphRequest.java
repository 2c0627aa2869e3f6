// Stand-in for the Facebook Graph API "me" request (outside social service, not rebuilt here): a
// plain replacement that answers on the main looper from the access token: id = its user id,
// token_for_business derived from that id, email when the token carries one. Only the fields the
// "fields" parameter names are answered (id when it names none); fields the token cannot answer,
// such as name, are left out.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final Map<String, Object> me = new LinkedHashMap<>();
        for (String field : parameters.getString("fields", "id").split(",")) {
            switch (field.trim()) {
                case "id":
                    me.put("id", accessToken.getUserId());
                    break;
                case "token_for_business":
                    me.put("token_for_business", UUID.nameUUIDFromBytes(
                            ("token_for_business:" + accessToken.getUserId()).getBytes(StandardCharsets.UTF_8)).toString());
                    break;
                case "email":
                    if (accessToken.getEmail() != null) {
                        me.put("email", accessToken.getEmail());
                    }
                    break;
                default:
                    break;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = new JSONObject(me);
            callback.onCompleted(object, new GraphResponse(object));
        });
    }
}
