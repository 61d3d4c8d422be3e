// Stand-in for the support library's FragmentActivity, which Glide 3's Glide.with overloads name.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
