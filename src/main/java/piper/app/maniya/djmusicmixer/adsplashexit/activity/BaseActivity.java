/*
 * Gives subclasses ad and permission helpers. These cover interstitials from the Google Mobile Ads
 * and Facebook Audience Network libraries, plus rectangle ad views placed into a caller's
 * LinearLayout. Each interstitial needs its init method before load and a finished load before it
 * can show, because both fields start null. showAdmobIntrestitial prefers the AdMob interstitial,
 * falls back to the Facebook one, and shows nothing if neither has loaded.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BaseActivity extends Activity {
    private static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String ADMOB_MEDIUM_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String FB_INTERSTITIAL_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    private static final String FB_NATIVE_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    /**
     * Null until initAdmobInterstitial runs. loadAdmobInterstitial dereferences it without a
     * check.
     */
    private InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    public void initAdmobInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
    }

    public void loadAdmobInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobIntrestitial() {
        // isLoaded is false while a load is still running or after it failed. Either way the
        // Facebook ad is tried next.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    public void initFBInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, FB_INTERSTITIAL_ID);
    }

    public void loadFBInterstitial() {
        fbInterstitialAd.loadAd();
    }

    public void showNativeAd(LinearLayout nativeAdContainer) {
        // A Facebook AdView in the RECTANGLE_HEIGHT_250 size is created. The container is cleared
        // before it is added, so repeated calls leave only one ad view in it.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, FB_NATIVE_ID, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);
        adView.loadAd();
    }

    public void showAdmobAdvanceMedium(LinearLayout nativeAdContainer) {
        AdView adView = new AdView(this);
        // Size and unit id must both be set before loadAd, because the library rejects loading
        // without them.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(ADMOB_MEDIUM_ID);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void checkStoragePermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        // Only permissions not yet granted are collected. The request is skipped entirely when
        // both are already held.
        for (String permission : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (!permissions.isEmpty()) {
            // The answer arrives in onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
        }
    }
}
