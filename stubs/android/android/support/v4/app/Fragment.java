// Stand-in for the support library's Fragment, which Glide 3's Glide.with overloads name.
package android.support.v4.app;

public class Fragment {
}
