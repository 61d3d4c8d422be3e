/*
 * Calls setNetworkdetail on the activity given at construction whenever a broadcast arrives, but
 * only if that activity is one of the three checked types. Any other context, or none, makes each
 * broadcast a no-op.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import piper.app.maniya.djmusicmixer.adsplashexit.activity.ExitActivity;
import piper.app.maniya.djmusicmixer.adsplashexit.activity.SecondSplashActivity;
import piper.app.maniya.djmusicmixer.adsplashexit.activity.ThirdSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    /**
     * With this constructor the stored context stays null, so every instanceof check in onReceive
     * fails.
     */
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatch uses the field set in the constructor, not the context parameter that onReceive
        // is handed.
        if (this.context instanceof SecondSplashActivity) {
            ((SecondSplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ThirdSplashActivity) {
            ((ThirdSplashActivity) this.context).setNetworkdetail();
        }

    }

}
