/*
 * Background service that takes the app's package name as a token and hands it, with itself, to
 * TokenJSONParser.InsertOrderMaster. When the parser calls OnTokenReceived, the service stops
 * itself. If sending throws, sentTokenToServer is stored as false in default shared preferences.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.token;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class RegistrationIntentService extends IntentService implements TokenJSONParser.TokenListener {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // The package name itself is used as the token value.
            String token = getPackageName();
            sendRegistrationToServer(token);

            Log.e("max's", "onHandleIntent: " + token);
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    private void sendRegistrationToServer(String token) {
        TokenJSONParser objTokenJSONParser = new TokenJSONParser();
        objTokenJSONParser.InsertOrderMaster(RegistrationIntentService.this, token);
    }

    @Override
    public void OnTokenReceived(boolean status) {
        // Stops whatever status is reported.
        stopSelf();
    }

}
