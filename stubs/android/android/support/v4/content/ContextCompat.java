// Stand-in for the Android support library's ContextCompat (not served here): checks through the context's own API.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23. The support library's version works on any level.
        return context.checkSelfPermission(permission);
    }
}
