/*
 * Sends a device token to the backend and tells the caller whether it was accepted.
 * InsertOrderMaster posts the app id and token as JSON to Globals.strURL plus "token" through one
 * shared Volley queue. Volley delivers the reply on the main thread, where a true status also sets
 * the boolean preference "token". Success, refusal, network error and a failure while building the
 * request each end in one OnTokenReceived call on the context passed in.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.token;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;

public class TokenJSONParser {
    TokenListener objTokenListener;
    /**
     * Static, so one Volley queue serves every instance; it is built from the application context
     * so it does not hold on to whichever activity called first.
     */
    static RequestQueue queue;

    public void InsertOrderMaster(final Context context, String token) {
        try {
            if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
            JSONObject objJsonRequest = new JSONObject();
            objJsonRequest.put("app_id", Globals.APP_ID);
            objJsonRequest.put("token", token);

            JsonObjectRequest objectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    Globals.strURL + "token",
                    objJsonRequest,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject objJsonResponse) {
                            // A null reply, or one whose status is missing or not a boolean,
                            // counts as refused.
                            boolean status = objJsonResponse != null && objJsonResponse.optBoolean("status");
                            if (status) {
                                // Only an accepted token sets this preference; a refusal leaves an
                                // earlier true in place.
                                Globals.setPrefBoolean(context, "token", true);
                            }
                            // The context doubles as the listener, so this throws
                            // ClassCastException unless it implements TokenListener.
                            objTokenListener = (TokenListener) context;
                            objTokenListener.OnTokenReceived(status);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError objvolleyError) {
                    objTokenListener = (TokenListener) context;
                    objTokenListener.OnTokenReceived(false);
                    Log.e("token error", "max's" + objvolleyError);
                }
            });
            queue.add(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objTokenListener = (TokenListener) context;
            objTokenListener.OnTokenReceived(false);
        }
    }

    /* Receives whether the server took the token */
    public interface TokenListener {
        void OnTokenReceived(boolean status);
    }
}
