// Stand-in for the Facebook Audience Network SDK (not served here): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

public class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
