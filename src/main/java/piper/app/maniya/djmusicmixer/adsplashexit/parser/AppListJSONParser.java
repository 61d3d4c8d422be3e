/*
 * Fetches a list of promoted apps over HTTP, caches the raw reply and hands a parsed list back to
 * the caller. SelectAllApps builds the URL from Globals, sends a GET through a shared Volley queue
 * and, on a reply, stores it under a splash or exit preference key. It then checks "status", sets
 * the Globals links and converts the "data" array with SetAppListPropertiesFromJSONArray. The
 * failure paths report null to the listener. The Context passed in must implement AppListListener,
 * because each callback casts it to one.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;
import piper.app.maniya.djmusicmixer.adsplashexit.model.AppList;

public class AppListJSONParser {
    AppListListener objAppListListener;
    /**
     * Static, so one queue is shared by every parser instance and every call.
     */
    static RequestQueue queue;

    /* Builds the app list from the JSON array, or null on a parse error */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray objjsonArray_Response) {
        AppList objAppList;
        ArrayList<AppList> objAppLists = new ArrayList<AppList>();

        try {
            // An empty array gives an empty list, not null. If any element lacks one of the three
            // keys, getString throws and the catch drops the whole list, so a partial list is
            // never returned.
            for (int i = 0; i < objjsonArray_Response.length(); i++) {
                objAppList = new AppList();
                objAppList.setAppName(objjsonArray_Response.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(objjsonArray_Response.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(objjsonArray_Response.getJSONObject(i).getString("icon_link"));
                objAppLists.add(objAppList);

            }
            return objAppLists;

        } catch (Exception e) {
            return null;
        }

    }



    public void SelectAllApps(final Context context,String url,final boolean isExit) {
        try {
            // Built once from the application context, so the shared static queue is not tied to
            // the caller's Activity.
            if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
            // The URL is the base, the given path, a slash and the app id; for example, url "apps"
            // yields strURL + "apps/" + APP_ID.
            String api_url=Globals.strURL +url+"/"+ Globals.APP_ID;

            JsonObjectRequest objectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    api_url,
                    new JSONObject(),
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject objJsonResponse) {
                            try {
                                Log.e("reponse1","max's"+objJsonResponse.toString());
                                if (objJsonResponse != null){
                                    // isExit picks the preference key, so the splash and exit
                                    // replies are cached separately and do not overwrite each
                                    // other.
                                    if (isExit) {
                                        Globals.setPrefString(context, "exit_json", objJsonResponse.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json", objJsonResponse.toString());
                                    }
                                    // The raw reply is cached before status is read, so even a
                                    // reply whose status is false is stored. A missing "status"
                                    // key throws and lands in the catch below.
                                    boolean isData=objJsonResponse.getBoolean("status");
                                    if (isData) {
                                        // These shared static fields change only when status is
                                        // true.
                                        Globals.privacyPolicy=objJsonResponse.getString("privacy_link");
                                        Globals.accountLink=objJsonResponse.getString("ac_link");

                                        // A missing "data" key makes getJSONArray throw, which is
                                        // handled by the catch that reports null.
                                        JSONArray jsonArrayData = objJsonResponse.getJSONArray("data");
                                        if (jsonArrayData != null) {
                                            objAppListListener = (AppListListener) context;
                                            // The list passed here can still be null if one
                                            // element failed to parse.
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArrayData), isExit);
                                        } else {
                                            objAppListListener = (AppListListener) context;
                                            objAppListListener.OnAppListReceived(null, isExit);
                                        }
                                    }
                                    else{
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null, isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError objvolleyError) {
                    // Network and HTTP errors send the same null as parse failures, so the
                    // listener cannot tell them apart.
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                    Log.e("reponse error","max's"+objvolleyError);

                }
            });
            queue.add(objectRequest);
        }catch (Exception e){
                e.printStackTrace();
                // This catches failures while creating the queue or the request, before anything
                // is sent.
                objAppListListener = (AppListListener) context;
                objAppListListener.OnAppListReceived(null, isExit);
        }
    }


    /* Receives the parsed app list, or null when loading failed */
    public interface AppListListener {
        /**
         * isExit echoes the flag given to SelectAllApps, so one listener can tell splash results
         * from exit results.
         */
        void OnAppListReceived(ArrayList<AppList> arrAppList, boolean isExit);
    }

}
