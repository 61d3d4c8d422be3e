// Stand-in for the Android support library's WakefulBroadcastReceiver (not served here).
package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * Lacks the support library's startWakefulService and completeWakefulIntent.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
