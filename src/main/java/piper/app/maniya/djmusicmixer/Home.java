/*
 * Start screen activity. On creation it requests storage write, audio recording and storage read
 * permissions when they are missing, sets the title text, and wires the rate, share and play
 * buttons. The inner listener classes forward clicks to Home's own methods through Home.this.
 * Pressing back shows a confirmation dialog, and the activity finishes only after Yes.
 */
package piper.app.maniya.djmusicmixer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Home extends Activity {
    ImageView info;
    TextView judul;
    ImageView more;
    ImageView play;
    ImageView rate;
    ImageView share;

    /**
     * Rate button handler; it only opens the rating dialog.
     */
    class RateClickListener implements View.OnClickListener {
        public void onClick(View view) {
            Home.this.showratedialog();
        }
    }

    /**
     * Starts MainActivity on top of Home, so Home stays in the back stack and is shown again when
     * MainActivity finishes.
     */
    class PlayClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Home.this.startActivity(new Intent(Home.this, MainActivity.class));
        }
    }

    class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Home.this.shareTextUrl();
        }
    }

    /**
     * Bound to Yes in the close dialog; finishing here is the only path by which back leaves this
     * screen.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Home.this.finish();
        }
    }

    class NoClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Bound to the Never button of the rating dialog; it only dismisses, with the same effect as
     * not now.
     */
    class NeverClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * True only when all three permissions are granted; if any one is missing, onCreate requests
     * all three again.
     */
    private boolean checkPermission() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermission() {
        // Request code 1 must match the case in onRequestPermissionsResult, and this array order
        // fixes grantResults indices 0 to 2 as write, audio, read.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Counted as granted only when all three entries are granted. For example,
                // granting write and read but denying audio leaves index 1 denied and shows
                // Permission Denied. An empty result array also takes the denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Checked only on API levels above LOLLIPOP. The request is asynchronous, so the buttons
        // below are wired and usable before the user answers.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !checkPermission()) {
            requestPermission();
        }
        this.rate = (ImageView) findViewById(R.id.btnrate);
        this.info = (ImageView) findViewById(R.id.btninfo);
        this.share = (ImageView) findViewById(R.id.btnshare);
        this.more = (ImageView) findViewById(R.id.btnmore);
        this.play = (ImageView) findViewById(R.id.btnplayhome);
        this.judul = (TextView) findViewById(R.id.txtJudul);
        this.judul.setText(R.string.app_name);
        this.rate.setOnClickListener(new RateClickListener());
        this.share.setOnClickListener(new ShareClickListener());
        this.play.setOnClickListener(new PlayClickListener());
    }

    /**
     * Replaces the default finish-on-back with the confirmation dialog.
     */
    public void onBackPressed() {
        showclose();
    }

    private void showclose() {
        new AlertDialog.Builder(this).setTitle("Do you really want to shut down the app?").setPositiveButton("Yes", new ExitClickListener()).setNegativeButton("No", new NoClickListener()).show();
    }

    /**
     * Sends plain text with a subject and the store link; the chooser lets the user pick the
     * receiving app each time.
     */
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "The Best Dj Mixer, simple and cool!");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.sampleapp");
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Three buttons: Never and not now only dismiss, while Rate Now opens the store page with
     * ACTION_VIEW.
     */
    private void showratedialog() {
        new AlertDialog.Builder(this).setTitle("Do you want to rate this application?").setPositiveButton("Never", new NeverClickListener()).setNegativeButton("not now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Home.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleapp")));
            }
        }).show();
    }
}
