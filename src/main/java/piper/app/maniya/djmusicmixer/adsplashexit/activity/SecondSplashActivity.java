/*
 * Runs a splash screen that shows a four-column grid of listed apps and a native ad, then leads to
 * the next splash screen and afterwards to the exit screen. onCreate prepares two interstitials
 * and asks for storage permission on newer releases. On certain device makers it shows, once, a
 * dialog that opens the maker's auto-start settings. Views are bound in onResume, which also
 * registers a network receiver handed this activity; setNetworkdetail then fetches lists online or
 * reads a cached JSON string offline. Both lists arrive through OnAppListReceived and are cached
 * in Globals, with the exit list kept ready for ExitActivity.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import piper.app.maniya.djmusicmixer.R;
import piper.app.maniya.djmusicmixer.adsplashexit.adapter.AppListAdapterSecondSplash;
import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;
import piper.app.maniya.djmusicmixer.adsplashexit.model.AppList;
import piper.app.maniya.djmusicmixer.adsplashexit.parser.AppListJSONParser;
import piper.app.maniya.djmusicmixer.adsplashexit.reciever.NetworkChangeReceiver;
import piper.app.maniya.djmusicmixer.adsplashexit.token.RegistrationIntentService;

public class SecondSplashActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    /**
     * Hidden in bindview and shown only once a non-empty splash list has arrived.
     */
    private TextView developer;
    private AppListJSONParser objAppListJSONParser;
    /**
     * A new receiver is created in each onResume and removed in onPause.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private ImageView getstarted, ivBanner;
    private TextView textView;
    private LinearLayout nativeAdContainer;
    private LinearLayout privacypolicy;
    private RecyclerView rvApplist;
    private AppListAdapterSecondSplash objAppListAdapter;
    /**
     * Loaded in ShowDialog and used to make the dialog text zoom in and then out once.
     */
    private Animation zoomin,zoomout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_skip_activity);
        // Interstitials from both ad networks are prepared, but only the admob one is shown in
        // this file, when getting started.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        initFBInterstitial();
        loadFBInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        // The storage permission check runs only on Android M (API 23) and above, where runtime
        // permissions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermissions();
        }
        // The dialog appears only while the isPermission preference is false and the manufacturer
        // matches one of six names, compared ignoring case. Tapping OK sets that flag, so the
        // dialog stops appearing after that.
        if (!Globals.getPrefBoolean(this,"isPermission") && (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Letv") || Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("vivo") || Build.MANUFACTURER.equalsIgnoreCase("huawei") || Build.MANUFACTURER.equalsIgnoreCase("Honor"))) {
            ShowDialog(this);
        }
    }


    // Asks the user to allow auto-start and opens the vendor's auto-start settings screen
    private void ShowDialog(final SecondSplashActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_dailog_permission);
        // Not cancelable, so back or an outside touch cannot close it; only the OK button
        // dismisses it.
        dialog.setCancelable(false);
         zoomin = AnimationUtils.loadAnimation(this, R.anim.ad_zoomin);
         zoomout = AnimationUtils.loadAnimation(this, R.anim.ad_zoomout);

        textView = dialog.findViewById(R.id.textView);
        // The listener is attached a few lines below, before drawing begins, so the end callback
        // still fires for this run.
        textView.startAnimation(zoomin);

        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Zoom-in is chained into zoom-out. Zoom-out's own end callback is empty, so the
                // pulse plays once instead of looping.
                textView.startAnimation(zoomout);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {




            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TextView txtDescription2 = dialog.findViewById(R.id.txtDescription2);
        // Inserts the app name into the description2 format string.
        txtDescription2.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));
        TextView txtOk = dialog.findViewById(R.id.txtOk);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The first three branches test Build.BRAND and the last tests
                    // Build.MANUFACTURER. A device that passed the check in onCreate but matches
                    // no branch opens nothing; the finally block still dismisses the dialog and
                    // sets the flag.
                    if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));

                        startActivity(intent);

                    } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                                "com.letv.android.letvsafe.AutobootManageActivity"));

                        startActivity(intent);

                    } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity"));

                        startActivity(intent);

                    } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.contains("vivo")) {
                        try {
                            if (Build.MANUFACTURER.contains("vivo")) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.iqoo.secure",
                                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                                    startActivity(intent);
                                } catch (Exception e) {

                                    try {
                                        Intent intent = new Intent();
                                        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                                        startActivity(intent);
                                    } catch (Exception ex) {

                                        try {
                                            Intent intent = new Intent();
                                            intent.setClassName("com.iqoo.secure",
                                                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                            startActivity(intent);
                                        } catch (Exception exx) {

                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } else {

                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.coloros.safecenter",
                                            "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.oppo.safe",
                                                "com.oppo.safe.permission.startup.StartupAppListActivity");
                                        startActivity(intent);
                                    } catch (Exception ex) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setClassName("com.coloros.safecenter",
                                                    "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                            startActivity(intent);
                                        } catch (Exception exx) {

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(" ", "Failed to launch AutoStart Screen ", e);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    // Runs whether or not a settings screen opened, so the dialog closes and
                    // isPermission is stored as true in every case, and the prompt does not return
                    // on later launches.
                    dialog.dismiss();
                    Globals.setPrefBoolean(SecondSplashActivity.this,"isPermission",true);
                }
            }
        });

        dialog.show();
    }
    /**
     * Called on every onResume, so views are looked up and listeners set again each time the
     * screen returns. setNetworkdetail depends on the fields assigned here.
     */
    private void bindview() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        ivBanner = findViewById(R.id.ivBanner);
        developer = findViewById(R.id.developer);
        developer.setVisibility(View.GONE);

        rvApplist = findViewById(R.id.rvApplist);
        privacypolicy = findViewById(R.id.privacypolicy);
        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondSplashActivity.this, WebActivity.class);
                startActivity(i);

            }
        });
        getstarted = findViewById(R.id.getstarted);
        getstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondSplashActivity.this, ThirdSplashActivity.class);
                // Request code 1020 links the result to onActivityResult. The interstitial is
                // requested right after the next screen is launched.
                startActivityForResult(i, 1020);
                showAdmobIntrestitial();
            }
        });
        setRecyclerviewLayout();

    }

    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        // The grid uses four columns here, against three on the exit screen.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(mLayoutManager);

    }

    /**
     * Online, it shows the native ad and hides the placeholder banner (INVISIBLE keeps its space).
     * It also starts token registration unless already done, shows any cached splash list,
     * requests a fresh one, and prefetches the exit list only when Globals holds none yet.
     * Offline, the grid is filled from the stored splash_json string, and the banner and ad are
     * left as they are.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            showNativeAd(nativeAdContainer);
            ivBanner.setVisibility(View.INVISIBLE);
            requestToken();
            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }
            requestAppList();
            if(Globals.exitAppList.size()<=0) {
                requestAppListExit();
            }
        } else {
            showMoreApps();
        }
    }


    /**
     * For example, ThirdSplashActivity returning 101 on request 1020 opens ExitActivity as request
     * 1023. ExitActivity's exit button then returns RESULT_OK and this screen finishes, while its
     * no button returns no result and the splash stays. Any other code pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1020 && resultCode == 101) {
            startActivityForResult(new Intent(SecondSplashActivity.this, ExitActivity.class), 1023);
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * A new adapter is built on every call. Unlike the exit screen, an empty list here just shows
     * an empty grid.
     */
    private void setRecyclerView(ArrayList<AppList> arrRecord) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterSecondSplash(this, arrRecord);
        rvApplist.setAdapter(objAppListAdapter);

    }

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(SecondSplashActivity.this, Globals.splashstr, false);
    }
    private void requestToken() {
        // The token preference gates the service, so once it reads true the service is not started
        // again.
        if(!Globals.getPrefBoolean(this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }


    private void requestAppListExit() {
        // The true flag marks this as the exit list, which OnAppListReceived caches without
        // touching this screen's grid.
        objAppListJSONParser.SelectAllApps(SecondSplashActivity.this, Globals.exitstr, true);
    }


    /**
     * Does nothing when splash_json is empty or absent, and a false status or empty data array
     * changes nothing. A missing status or data key throws JSONException, which is printed and
     * dropped. Non-empty ac_link and privacy_link values replace the Globals links, and the
     * developer label is not touched here.
     */
    private void showMoreApps() {
        String data = null;
        data = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getBoolean("status")) {

                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Globals.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Globals.privacyPolicy = jsonObject.optString("privacy_link");
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        ArrayList<AppList> list = new ArrayList<>();
                        list = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        setRecyclerView(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty so back does nothing on this screen; leaving goes through the result chain in
     * onActivityResult.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * isExit separates the two requests made in setNetworkdetail. A splash result updates
     * Globals.splashAppList and the grid, and shows the developer label only when the list is
     * non-empty. An exit result is only cached for ExitActivity. Null or empty results become
     * fresh empty lists, so later size checks never see null from here.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> arrRecord, boolean isExit) {
        if (!isExit) {
            if (arrRecord != null && arrRecord.size() > 0) {
                Globals.splashAppList = arrRecord;
                setRecyclerView(arrRecord);
                developer.setVisibility(View.VISIBLE);
            } else {
                developer.setVisibility(View.GONE);
                Globals.splashAppList = new ArrayList<>();
                setRecyclerView(Globals.splashAppList);
            }
        } else {
            if (arrRecord != null && arrRecord.size() > 0) {
                Globals.exitAppList = arrRecord;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Binding happens first, so the view fields that setNetworkdetail uses are assigned before
        // the receiver, which holds this activity, is registered.
        bindview();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance created in the matching onResume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
