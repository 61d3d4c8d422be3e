/*
 * Full-screen splash screen showing a native ad, a horizontal row of promoted apps, and start,
 * more, rate and ad buttons. onCreate sets up the AdMob and Facebook interstitials, the JSON
 * parser, the views and a loading dialog. onResume registers a connectivity receiver, and onPause
 * unregisters it. setNetworkdetail shows a shuffled copy of the cached Globals.splashAppList and
 * requests a fresh list when online; when offline it rebuilds the row from the saved "splash_json"
 * preference. The parser answers through OnAppListReceived, which replaces the shared splash or
 * exit list in Globals.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import piper.app.maniya.djmusicmixer.MainActivity;
import piper.app.maniya.djmusicmixer.R;
import piper.app.maniya.djmusicmixer.adsplashexit.adapter.AppListAdapterThirdSplash;
import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;
import piper.app.maniya.djmusicmixer.adsplashexit.model.AppList;
import piper.app.maniya.djmusicmixer.adsplashexit.parser.AppListJSONParser;
import piper.app.maniya.djmusicmixer.adsplashexit.reciever.NetworkChangeReceiver;

/**
 * Serves as its own parser callback and click listener, so every button goes through the switch on
 * view id in onClick.
 */
public class ThirdSplashActivity extends BaseActivity implements AppListJSONParser.AppListListener, View.OnClickListener {
    private RecyclerView rvApplist;
    private ImageView ad_start, ad_more, ad_rate, ad_creation;
    private LinearLayout nativeAdContainer;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    public static Uri selectedImageUri;
    /**
     * Full-screen loading overlay built by adsDialog; it is only shown briefly before the
     * interstitial that the ad image opens.
     */
    private Dialog dialog;
    private AppListJSONParser objAppListJSONParser;
    private AppListAdapterThirdSplash objAppListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_third_splash);
        // Both interstitial networks start loading at creation, before any click asks for an ad.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        initFBInterstitial();
        loadFBInterstitial();
        // The parser must exist before setNetworkdetail or showMoreApps call into it.
        objAppListJSONParser = new AppListJSONParser();
        bindview();
        adsDialog();
    }

    private void adsDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_loding_dailog);
        // MATCH_PARENT on both axes, together with the translucent theme, makes the overlay cover
        // the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the back key's release is left to the dialog's own handling; every other
                // key event, including the back press itself, is consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return false; // Not consumed
                } else {
                    return true; // Consumed
                }
            }
        });
    }

    private void bindview() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        rvApplist = (RecyclerView) findViewById(R.id.rvApplist);
        findViewById(R.id.txtMore).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ivAdImage)).setOnClickListener(this);
        ad_start = (ImageView) findViewById(R.id.ad_start);
        ad_start.setOnClickListener(this);
        ad_creation = (ImageView) findViewById(R.id.ad_creation);
        ad_creation.setOnClickListener(this);
        ad_more = (ImageView) findViewById(R.id.ad_more);
        ad_more.setOnClickListener(this);
        ad_rate = (ImageView) findViewById(R.id.ad_rate);
        ad_rate.setOnClickListener(this);
        setRecyclerviewLayout();
    }

    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        // Horizontal and not reversed, so item 0 sits at the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvApplist.setLayoutManager(layoutManager);
    }

    //Set recycler view Data
    private void setRecyclerView(ArrayList<AppList> _arr) {
        // Each call builds a new adapter over the given list, replacing whatever the row showed
        // before.
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterThirdSplash(ThirdSplashActivity.this, _arr);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Online, it shows the cached list at once if there is one, then always asks the parser for a
     * newer list. Offline, it falls back to the stored JSON.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            showAdmobAdvanceMedium(nativeAdContainer);
            if (Globals.splashAppList.size() > 0) {
                // The cache is shuffled as a copy, so the shared Globals list keeps its order.
                ArrayList<AppList> genrator = new ArrayList<>();
                genrator.addAll(Globals.splashAppList);
                Collections.shuffle(genrator);
                setRecyclerView(genrator);
            }
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(ThirdSplashActivity.this, Globals.splashstr, false);
    }

    private void showMoreApps() {
        // Offline path. An empty or missing preference leaves the row as it is.
        String getsplashlist = Globals.getPrefString(ThirdSplashActivity.this, "splash_json");
        if (!TextUtils.isEmpty(getsplashlist)) {
            try {
                JSONObject jObjData = new JSONObject(getsplashlist);
                // getBoolean throws when "status" is absent; the catch below logs it, and nothing
                // is shown.
                if (jObjData.getBoolean("status")) {
                    // optString yields "" for a missing key, so only non-empty links overwrite the
                    // Globals values.
                    if (jObjData.optString("ac_link") != null && !TextUtils.isEmpty(jObjData.optString("ac_link"))) {
                        Globals.accountLink = jObjData.optString("ac_link") ;
                    }
                    if (jObjData.optString("privacy_link") != null && !TextUtils.isEmpty(jObjData.optString("privacy_link"))) {
                        Globals.privacyPolicy = jObjData.optString("privacy_link") ;
                    }
                    JSONArray arrayData = jObjData.getJSONArray("data");
                    // An empty "data" array skips the update rather than clearing the row.
                    if (arrayData.length() != 0) {
                        ArrayList<AppList> _arr = new ArrayList<>();
                        _arr = objAppListJSONParser.SetAppListPropertiesFromJSONArray(arrayData);
                        ArrayList<AppList> genrator = new ArrayList<>();
                        genrator.addAll(_arr);
                        Collections.shuffle(genrator);
                        setRecyclerView(genrator);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appList, boolean isExit) {
        // Splash results are cached and displayed. Exit results (isExit true) are only stored for
        // later use.
        if (isExit == false) {
            if (appList != null && appList.size() > 0) {
                Globals.splashAppList = appList;
            } else {
                // A null or empty result becomes an empty list, so the row below is cleared
                // instead of keeping stale apps.
                Globals.splashAppList = new ArrayList<>();
            }
            ArrayList<AppList> genrator = new ArrayList<>();
            genrator.addAll(Globals.splashAppList);
            Collections.shuffle(genrator);
            setRecyclerView(genrator);
        } else {
            if (appList != null && appList.size() > 0) {
                Globals.exitAppList = appList;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume finds the views again and reattaches the listeners and layout manager.
        bindview();
        // A new receiver is created on every resume; it must be registered here and unregistered
        // in onPause to stay paired.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdImage:
                // The overlay stays up for 2000 ms, then is dismissed right before
                // showAdmobIntrestitial runs.
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showAdmobIntrestitial();
                    }
                }, 2000);
                break;
            case R.id.txtMore:
                try {
                    // Any exception from parsing or launching the account link ends in a toast
                    // instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception ane) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ad_start:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;
            case R.id.ad_more:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception ane) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ad_rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1030 shows the interstitial. Any result for request 1023
        // closes this screen, whatever its result code.
        if (requestCode == 1030 && resultCode == Activity.RESULT_OK) {
            showAdmobIntrestitial();
        }
        if (requestCode == 1023) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports result code 101 to the caller, then closes.
        setResult(101);
        finish();
    }
}
