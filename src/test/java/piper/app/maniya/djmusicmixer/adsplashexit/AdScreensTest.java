/*
 * Drives the promotion and exit screens against a local HTTP server that plays the app-list
 * backend. Each test's setup maps the splash and exit list paths to canned JSON and answers any
 * other path with a bare true status. It also records bodies posted to /token and points
 * Globals.strURL at the server. Tests open screens through open(), which also fires a connectivity
 * broadcast and runs the main looper. They then poll with await() until Volley's replies have
 * reached the views, the cached preferences and the static lists in Globals.
 */
package piper.app.maniya.djmusicmixer.adsplashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import piper.app.maniya.djmusicmixer.MainActivity;
import piper.app.maniya.djmusicmixer.R;
import piper.app.maniya.djmusicmixer.adsplashexit.activity.ExitActivity;
import piper.app.maniya.djmusicmixer.adsplashexit.activity.SecondSplashActivity;
import piper.app.maniya.djmusicmixer.adsplashexit.activity.ThirdSplashActivity;
import piper.app.maniya.djmusicmixer.adsplashexit.activity.WebActivity;
import piper.app.maniya.djmusicmixer.adsplashexit.global.Globals;
import piper.app.maniya.djmusicmixer.adsplashexit.token.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * Two apps with empty icon links, plus the privacy and account links that the splash screen
     * copies into Globals.
     */
    private static final String SPLASH = "{\"status\":true,\"privacy_link\":\"https://apps.example/privacy\",\"ac_link\":\"market://search?q=pub:Piper\",\"data\":["
            + "{\"application_name\":\"Drum Pad\",\"application_link\":\"market://details?id=drum\",\"icon_link\":\"\"},"
            + "{\"application_name\":\"Piano\",\"application_link\":\"market://details?id=piano\",\"icon_link\":\"\"}]}";
    /**
     * Keeps everything of SPLASH up to and including the opening bracket of data, so status and
     * both links stay the same, then puts the single app Bass in the list.
     */
    private static final String EXIT = SPLASH.substring(0, SPLASH.indexOf('[') + 1) + "{\"application_name\":\"Bass\",\"application_link\":\"market://details?id=bass\",\"icon_link\":\"\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reply body for each request path; tests overwrite entries before opening a screen to change
     * what the server says.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Raw request bodies posted to /token, in order of arrival, added on the server's own thread.
     */
    private final List<String> tokens = new ArrayList<>();
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        answers.put("/" + Globals.splashstr + "/" + Globals.APP_ID, SPLASH);
        answers.put("/" + Globals.exitstr + "/" + Globals.APP_ID, EXIT);
        // Port 0 lets the system pick a free port, which is read back below to build strURL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/token")) {
                tokens.add(new String(exchange.getRequestBody().readAllBytes()));
            }
            // Any path not in answers, /token included, gets a bare true status, which is what
            // makes a token count as accepted.
            byte[] body = answers.getOrDefault(path, "{\"status\":true}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Globals.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Globals keeps these lists in static fields, so each test starts from fresh empty ones
        // rather than what an earlier test left.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * setup() runs the activity through create, start and resume; the broadcast and looper run
     * that follow let anything waiting on a network change react before the test looks at the
     * screen.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, running the main looper each
     * round because Volley posts its replies there and Robolectric runs posted work only when the
     * looper is idled; fails if the condition is still false.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first walk that appends the text of every txtName view in the tree, so the result
     * follows the tiles' order on screen.
     */
    private static List<String> names(View view, List<String> found) {
        if (view.getId() == R.id.txtName) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) names(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static List<String> grid(Activity activity) {
        return names(activity.findViewById(R.id.rvApplist), new ArrayList<>());
    }

    /**
     * Online run: both lists load and are cached as JSON in preferences, and the token goes out
     * exactly once.
     */
    @Test
    public void splashOnlineShowsAndCachesBothListsAndSendsTheTokenOnce() throws Exception {
        SecondSplashActivity splash = open(SecondSplashActivity.class, null).get();
        // Two splash tiles and one exit entry, matching the two apps of SPLASH and the single Bass
        // of EXIT.
        await(() -> grid(splash).size() == 2 && Globals.exitAppList.size() == 1);
        assertEquals(List.of("Drum Pad", "Piano"), grid(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.developer).getVisibility());
        assertTrue(Globals.getPrefString(splash, "splash_json").contains("Piano"));
        assertEquals("Bass", new org.json.JSONObject(Globals.getPrefString(splash, "exit_json")).getJSONArray("data").getJSONObject(0).getString("application_name"));
        assertEquals("https://apps.example/privacy", Globals.privacyPolicy);

        // The splash screen starts the registration service; handleIntent below runs its work
        // synchronously, not on a worker thread.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        await(() -> Globals.getPrefBoolean(splash, "token"));
        // The posted body carries the package name, checked on the first recorded request.
        assertTrue(tokens.get(0).contains(app.getPackageName()));
        // A second network change, with the token flag already set, must not start the service
        // again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * With no active network the screen falls back to the splash_json stored in preferences, which
     * also supplies the account link.
     */
    @Test
    public void splashOfflineShowsTheCachedList() {
        Globals.setPrefString(app, "splash_json", SPLASH);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SecondSplashActivity splash = open(SecondSplashActivity.class, null).get();
        assertEquals(List.of("Drum Pad", "Piano"), grid(splash));
        assertEquals("market://search?q=pub:Piper", Globals.accountLink);
    }

    /**
     * A false status empties the splash list, dropping the stale entry added first; an exit list
     * whose items lack icon_link leaves exitAppList empty even though the reply is still stored as
     * exit_json.
     */
    @Test
    public void anErrorAnswerOrAMalformedListEndsInAnEmptyList() throws Exception {
        Globals.splashAppList.add(new piper.app.maniya.djmusicmixer.adsplashexit.model.AppList());
        answers.put("/" + Globals.splashstr + "/" + Globals.APP_ID, "{\"status\":false}");
        answers.put("/" + Globals.exitstr + "/" + Globals.APP_ID, EXIT.replace("\"icon_link\":\"\"", "\"icon\":\"\""));
        SecondSplashActivity splash = open(SecondSplashActivity.class, null).get();
        await(() -> Globals.splashAppList.isEmpty() && !Globals.getPrefString(splash, "exit_json").isEmpty());
        assertEquals(List.of(), grid(splash));
        // With no apps the developer section is hidden rather than shown empty.
        assertEquals(View.GONE, splash.findViewById(R.id.developer).getVisibility());
        assertTrue(Globals.exitAppList.isEmpty());

        ExitActivity exit = open(ExitActivity.class, null).get();
        // Waits for the exit screen's bottom bar, then checks that it lists no apps.
        await(() -> exit.findViewById(R.id.llBottom).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), grid(exit));
    }

    /**
     * A listed manufacturer gets an auto-start dialog naming the app; Ok stores isPermission,
     * after which the dialog is not shown again.
     */
    @Test
    public void autoStartDialogShowsOnAListedVendorUntilOk() {
        ShadowBuild.setManufacturer("xiaomi");
        ShadowBuild.setBrand("xiaomi");
        open(SecondSplashActivity.class, null);
        // Makes startActivity throw for intents that no installed activity handles; the Ok click
        // below still has to close the dialog under that rule.
        shadowOf(app).checkActivities(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txtDescription2)).getText().toString().contains("DJ Music Mixer"));
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Globals.getPrefBoolean(app, "isPermission"));
        shadowOf(app).checkActivities(false);
        // Clears the recorded dialogs so the null check below sees only what the second launch
        // shows.
        ShadowDialog.reset();
        open(SecondSplashActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyPolicyShowsInWebActivityAndATileOpensItsLink() throws Exception {
        SecondSplashActivity splash = open(SecondSplashActivity.class, null).get();
        await(() -> grid(splash).size() == 2);
        // The privacy button starts WebActivity; building it from the captured intent loads the
        // policy URL from SPLASH in the WebView that is the content view's first child.
        splash.findViewById(R.id.privacypolicy).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        WebActivity webActivity = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) ((ViewGroup) webActivity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("https://apps.example/privacy", webView.getLastLoadedUrl());

        // Two tiles to a row, so the first row holds Drum Pad at child 0 and Piano at child 1.
        ViewGroup row = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.rvApplist)).getChildAt(0);
        row.getChildAt(1).performClick();
        assertEquals("market://details?id=piano", shadowOf(splash).getNextStartedActivity().getDataString());
        // With activity checking on, the market link resolves to nothing, so the tile shows a
        // toast instead of leaving the app.
        shadowOf(app).checkActivities(true);
        row.getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the request codes: 1020 opens the start screen, and its back press answers 101. That
     * makes the splash open the exit screen with 1023, and Yes there returns RESULT_OK so the
     * splash finishes in turn.
     */
    @Test
    public void getStartedThenBackOpensTheExitScreenWhoseYesEndsTheApp() {
        ActivityController<SecondSplashActivity> splash = open(SecondSplashActivity.class, null);
        splash.get().findViewById(R.id.getstarted).performClick();
        ShadowActivity.IntentForResult third = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(1020, third.requestCode);
        ThirdSplashActivity start = open(ThirdSplashActivity.class, third.intent).get();
        start.onBackPressed();
        assertEquals(101, shadowOf(start).getResultCode());
        // Results are handed back to the splash by hand at each step, since the controllers do not
        // pass them between activities.
        shadowOf(splash.get()).receiveResult(third.intent, 101, null);
        ShadowActivity.IntentForResult exitIntent = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exitIntent.intent.getComponent().getClassName());
        assertEquals(1023, exitIntent.requestCode);

        ExitActivity exit = open(ExitActivity.class, exitIntent.intent).get();
        View bar = exit.findViewById(R.id.llBottom);
        // The exit screen opens with its bottom bar hidden; the first back press shows it instead
        // of leaving.
        assertEquals(View.GONE, bar.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, bar.getVisibility());
        exit.findViewById(R.id.llYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("♥ For using DJ Music Mixer ♥", ((TextView) thanks.findViewById(R.id.exit_msg)).getText().toString());
        // Tapping the thanks dialog is what ends the exit screen with RESULT_OK.
        thanks.findViewById(R.id.exit_dialog).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        shadowOf(splash.get()).receiveResult(exitIntent.intent, Activity.RESULT_OK, null);
        assertTrue(splash.get().isFinishing());

        // Opened with no caller; No simply finishes it.
        ExitActivity other = open(ExitActivity.class, null).get();
        other.findViewById(R.id.llNo).performClick();
        assertTrue(other.isFinishing());
    }

    /**
     * Start screen buttons: start opens the player, more opens Globals.accountLink, and rate opens
     * the package's market page or shows a toast when nothing can handle it.
     */
    @Test
    public void startScreenButtonsOpenTheirScreensAndLinks() {
        // Set directly because this test never loads the splash list that would fill it.
        Globals.accountLink = "market://search?q=pub:Piper";
        ThirdSplashActivity start = open(ThirdSplashActivity.class, null).get();
        start.findViewById(R.id.ad_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.ad_more).performClick();
        assertEquals(Globals.accountLink, shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.ad_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        start.findViewById(R.id.ad_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // The ad image shows a loading dialog that closes on a timer: still open after 1900 ms of
        // looper time, closed by 2100 ms.
        start.findViewById(R.id.ivAdImage).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(loading.isShowing());
    }
}
