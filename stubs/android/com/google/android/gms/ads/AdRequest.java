// Stand-in for the AdMob SDK (not served here): no ad service exists here, so no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
