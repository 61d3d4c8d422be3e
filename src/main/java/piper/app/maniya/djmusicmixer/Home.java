package piper.app.maniya.djmusicmixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

    class RateClickListener implements View.OnClickListener {
        RateClickListener() {
        }

        public void onClick(View view) {
            Home.this.showratedialog();
        }
    }

    class PlayClickListener implements View.OnClickListener {
        PlayClickListener() {
        }

        public void onClick(View v) {
            Home.this.startActivity(new Intent(Home.this, MainActivity.class));
        }
    }

    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        public void onClick(View v) {
            Home.this.shareTextUrl();
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        ExitClickListener() {
        }

        public void onClick(DialogInterface arg0, int arg1) {
            Home.this.finish();
        }
    }

    class NoClickListener implements DialogInterface.OnClickListener {
        NoClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class NeverClickListener implements DialogInterface.OnClickListener {
        NeverClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private boolean checkPermission() {
        int PermissionState = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int Audiopermiossion = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        int Audiopermiossion1 = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        if (PermissionState == 0 && Audiopermiossion == 0 && Audiopermiossion1 == 0) {
            return true;
        }
        return false;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
                    Toast.makeText(this, "Permission Granted.", 0).show();
                    return;
                } else {
                    Toast.makeText(this, "Permission Denied.", 0).show();
                    return;
                }
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (Build.VERSION.SDK_INT > 21 && !checkPermission()) {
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

    public void onBackPressed() {
        showclose();
    }

    private void showclose() {
        new AlertDialog.Builder(this).setTitle("Do you really want to shut down the app?").setPositiveButton("Yes", new ExitClickListener()).setNegativeButton("No", new NoClickListener()).show();
    }

    private void shareTextUrl() {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("text/plain");
        share.putExtra("android.intent.extra.SUBJECT", "The Best Dj Mixer, simple and cool!");
        share.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.example.sampleapp");
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    private void showratedialog() {
        new AlertDialog.Builder(this).setTitle("Do you want to rate this application?").setPositiveButton("Never", new NeverClickListener()).setNegativeButton("not now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Home.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleapp")));
            }
        }).show();
    }
}
