/*
 * Shows an exit-confirmation screen with a three-column grid of listed apps, which are fetched
 * online or read from a cached JSON string when offline. onCreate loads an interstitial, binds the
 * views, builds the thank-you dialog and then sets the grid layout. onResume registers a network
 * receiver that is handed this activity, and setNetworkdetail chooses the online or offline path.
 * Online results come back through OnAppListReceived and are kept in Globals.exitAppList for the
 * next visit. Tapping yes shows the interstitial and the thank-you dialog, whose exit button
 * finishes with RESULT_OK; tapping no finishes without a result.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import piper.app.maniya.djmusicmixer.R;
import piper.app.maniya.djmusicmixer.adsplashexit.adapter.AppListAdapterExit;
import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;
import piper.app.maniya.djmusicmixer.adsplashexit.model.AppList;
import piper.app.maniya.djmusicmixer.adsplashexit.parser.AppListJSONParser;
import piper.app.maniya.djmusicmixer.adsplashexit.reciever.NetworkChangeReceiver;

public class ExitActivity extends BaseActivity implements AppListJSONParser.AppListListener {

    private ImageView txtMoreApps;
    /**
     * Replaced with a new adapter on every setRecyclerView call.
     */
    private AppListAdapterExit objAppListAdapter;
    RecyclerView rvApplist;
    AppListJSONParser objAppListJSONParser;
    ArrayList<AppList> appList;
    /**
     * llBottom holds the yes/no choices. It starts GONE and is revealed by a back press, by the
     * offline path, or when a list turns out empty.
     */
    private LinearLayout llBottom, llNo, llYes;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so this field holds
     * the instance that is currently registered.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Built once in thanksDialog during onCreate; the yes button's listener relies on it being
     * non-null.
     */
    private Dialog dialog;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        // The interstitial is set up and loaded here so it can be ready by the time the yes button
        // calls showAdmobIntrestitial.
        initAdmobInterstitial();
        loadAdmobInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        // This must run before setRecyclerviewLayout because it assigns rvApplist; reversing the
        // two calls would reach a null RecyclerView.
        bindConfirmExit();
        setRecyclerviewLayout();
    }

    private void setRecyclerviewLayout() {
        rvApplist.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(mLayoutManager);

    }

    @SuppressLint("SetTextI18n")
    private void bindConfirmExit() {
        appList = new ArrayList<>();
        rvApplist = findViewById(R.id.rvApplist);
        llBottom = findViewById(R.id.llBottom);
        // The choices stay hidden until one of the reveal paths makes them visible.
        llBottom.setVisibility(View.GONE);
        llNo = findViewById(R.id.llNo);
        llYes = findViewById(R.id.llYes);
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested first, and then the thank-you dialog is displayed.
                showAdmobIntrestitial();
                dialog.show();
            }
        });

        TextView tvprivacyandpolicy = findViewById(R.id.tvprivacyandpolicy);
        tvprivacyandpolicy.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));

        TextView txt_exit = findViewById(R.id.txt_exit);
        txt_exit.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));

        TextView txt1 = findViewById(R.id.txt1);
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));

        TextView txt2 = findViewById(R.id.txt2);
        txt2.setTypeface(Typeface.createFromAsset(getAssets(), "teen.ttf"));

        txtMoreApps = findViewById(R.id.txtMoreApps);
        txtMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // accountLink may have been replaced from the cached JSON in showMoreApps. Any
                    // exception from starting the viewer, not only a missing activity, ends in the
                    // toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without calling setResult, so the caller sees RESULT_CANCELED.
                // SecondSplashActivity closes itself only on RESULT_OK, so the user lands back on
                // the splash screen.
                finish();
            }
        });
        // The dialog is built now so it already exists before any tap on yes.
        thanksDialog();
    }

    /**
     * super is never called, so back never closes this screen. The first press slides the bottom
     * panel in, and later presses do nothing because the panel is already visible.
     */
    @Override
    public void onBackPressed() {
        if (llBottom.getVisibility() == View.GONE) {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ad_anim_bottom_slide));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the same instance registered in onResume, because the field was reassigned
        // there.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Online, a list cached from an earlier fetch is shown at once, then a fresh one is requested
     * and delivered to OnAppListReceived. Offline, the bottom panel is revealed and the list comes
     * from the stored exit_json string instead.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppListExit();
        } else {
            if (llBottom.getVisibility() == View.GONE) {
                llBottom.setVisibility(View.VISIBLE);
                llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ad_anim_bottom_slide));
            }
            showMoreApps();
        }
    }


    /**
     * Does nothing when exit_json is empty or absent. A false status or an empty data array leaves
     * the grid untouched. A missing status or data key throws JSONException, which is only
     * printed. Only non-empty ac_link and privacy_link values overwrite the links in Globals.
     */
    private void showMoreApps() {
        String data = null;
        data = Globals.getPrefString(this, "exit_json");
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
                        // When the parser returns null or nothing, the panel is revealed so the
                        // user can still answer; setRecyclerView repeats this check.
                        if (list != null && list.size() > 0) {

                        } else {
                            llBottom.setVisibility(View.VISIBLE);
                            llBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ad_anim_bottom_slide));
                        }
                        setRecyclerView(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void requestAppListExit() {
        // The true flag marks this as the exit-list request; the answer comes back to
        // OnAppListReceived on this activity.
        objAppListJSONParser.SelectAllApps(ExitActivity.this, Globals.exitstr, true);
    }

    /**
     * A new adapter is built on every call, even for null or empty input. In that case the grid
     * shows empty and the bottom panel is revealed so the yes/no choices stay reachable.
     */
    private void setRecyclerView(ArrayList<AppList> arrRecord) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapterExit(this, arrRecord);
        rvApplist.setAdapter(objAppListAdapter);
        if (arrRecord != null && arrRecord.size() > 0) {

        } else {
            llBottom.setVisibility(View.VISIBLE);
            llBottom.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.ad_anim_bottom_slide));
        }
    }

    /**
     * isExit is not consulted here. A null or empty result is stored as a fresh empty list, so the
     * size check in setNetworkdetail never meets null from this path, and the grid is refreshed
     * either way.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> arrRecord, boolean isExit) {
        if (arrRecord != null && arrRecord.size() > 0) {
            Globals.exitAppList = arrRecord;
            setRecyclerView(arrRecord);

        } else {
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
        }
    }



    @SuppressLint("SetTextI18n")
    private void thanksDialog() {
        // The dialog uses a translucent full-screen theme, and setLayout on the next lines
        // stretches its window to fill the screen.
        dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.ad_dailog_thank_you);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key is consumed except the release of the back key
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return false;
                    }
                }
                return true;
            }
        });
        final Typeface tf = Typeface.createFromAsset(getAssets(), "teen.ttf");
        LinearLayout native_ad_container = dialog.findViewById(R.id.native_ad_container);
        TextView exit_msg = dialog.findViewById(R.id.exit_msg);
        TextView txt1 = dialog.findViewById(R.id.txt1);

        exit_msg.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));
        txt1.setTypeface(Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf"));

        // The message is built from the app_name string resource wrapped in heart symbols.
        exit_msg.setText("♥ For using " + getString(R.string.app_name) + " ♥");

        TextView exit_dialog = dialog.findViewById(R.id.exit_dialog);
        exit_dialog.setTypeface(tf);
        exit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // SecondSplashActivity waits for RESULT_OK on request 1023 before finishing
                // itself, so this button closes both screens.
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView send_feedback = dialog.findViewById(R.id.send_feedback);
        send_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStoreRate();
            }
        });
        send_feedback.setTypeface(tf);
        // The container comes from the dialog's layout, so the BaseActivity helper fills a view
        // inside the dialog rather than the activity.
        showAdmobAdvanceMedium(native_ad_container);
    }

    public void gotoStoreRate() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

}
