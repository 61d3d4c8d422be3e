/*
 * Loads the address in Globals.privacyPolicy into a WebView that fills the screen, built in code
 * without a layout file, so that field must be set before this activity starts.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;

public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Globals.privacyPolicy);
    }
}
