/*
 * start seeds the Music folder and the manufacturer, then handles each matching launcher activity
 * in turn. For each one it resets the stack, opens the activity, settles and shows it, then runs
 * each tap step followed by settle and show. screens is a stack of ActivityControllers whose top
 * is the visible screen. open pushes a controller, and settle pushes in-app activities the code
 * started or pops finished ones, handing back their results. tap and show both act on the latest
 * dialog while it is showing, otherwise on the top activity's window.
 */
package piper.app.maniya.djmusicmixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric, its host. Opens each MAIN/LAUNCHER activity of the manifest (-Dscreen
 * keeps those whose name ends with it), acts as the system where Robolectric does not (connectivity broadcast,
 * main looper, started services and activities, results), prints what each screen shows and writes it as a PNG
 * under target/screens. -Dtaps follows steps, comma-separated: an id name (taps it; name#n: the n-th such view, or
 * item n of a list), back, offline, wait (2 s), text=... (types into the dialog). -Dsongs=a.mp3,b.mp3 puts files
 * in the Music folder; -Dmanufacturer sets Build.MANUFACTURER.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its top is the current screen, and the bottom is the launcher activity being run.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * shots numbers every capture across all screens. toasts counts the toasts already printed.
     */
    private int shots, toasts;

    @Test
    public void start() throws Exception {
        ShadowBuild.setManufacturer(System.getProperty("manufacturer", Build.MANUFACTURER));
        // Every data source gets an empty MediaInfo, so any path MainActivity.play passes is known
        // to the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // An unset property splits into one empty string, which the isEmpty check skips. The
        // created files are empty, because only their names matter to the folder scan.
        for (String song : System.getProperty("songs", "").split(",")) {
            if (!song.isEmpty()) new File(music, song).createNewFile();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            // The default empty suffix matches every name, since endsWith("") is true.
            if (!info.activityInfo.name.endsWith(System.getProperty("screen", ""))) continue;
            screens.clear();
            open(new Intent(main).setClassName(app, info.activityInfo.name));
            settle();
            show();
            for (String step : System.getProperty("taps", "").split(",")) {
                if (step.isEmpty()) continue;
                System.out.println("-- " + step);
                tap(step);
                settle();
                show();
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component. setup drives it
        // through create, start, resume and making it visible.
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        // Receivers registered during setup get a connectivity broadcast as the system would send
        // one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the main looper and the started services while the network answers, then opens the started screens and returns the results of finished ones. */
    private void settle() throws Exception {
        // Fifteen rounds of 100 ms give background work about 1.5 s to answer. Each round drains
        // the main looper and runs at most one started IntentService synchronously.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class), service).create().handleIntent();
            }
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Started intents with no component or for another package are printed and dropped. The
        // loop stops at the first intent for this app.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
            System.out.println("   opens " + next);
        }
        if (next != null) {
            // The settle after open follows chains of launches, one activity at a time.
            screens.peek().pause();
            open(next);
            settle();
        } else if (screens.size() > 1 && screens.peek().get().isFinishing()) {
            Activity done = screens.pop().pause().stop().destroy().get();
            // The finished activity's own intent serves as the request, and its result code and
            // data go to the screen below.
            shadowOf(screens.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            screens.peek().resume();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
        }
    }

    private void tap(String step) {
        Activity top = screens.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        Window.Callback target = onDialog ? dialog : top;
        View root = onDialog ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        if (step.equals("back")) {
            // Both down and up are sent because back handling acts on the up event.
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("offline")) {
            // A null active network makes Globals.CheckNet return false, and the broadcast lets
            // receivers react.
            shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.equals("wait")) {
            // Advances the main looper clock by 2 s, running any posts delayed up to then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } else if (step.startsWith("text=")) {
            ((EditText) find(root, EditText.class, 0)).setText(step.substring(5));
        } else {
            // For example, "playlist#2" gives parts ["playlist", "2"] and n = 2, while "btnadd"
            // alone gives n = 0.
            String[] parts = step.split("#");
            int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
            // Falls back to framework ids, such as those of AlertDialog buttons, when the app has
            // no id of that name.
            id = id != 0 ? id : app.getResources().getIdentifier(parts[0], "id", "android");
            // With #n, if the first match is an AdapterView, that view is taken and n becomes an
            // item index. For example, "playlist#2" clicks item 2 of the list, while "btnadd#1"
            // taps the second view with id btnadd.
            View view = find(root, id, parts.length > 1 && find(root, id, 0) instanceof AdapterView ? 0 : n);
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                // getView builds the item's view directly, so items off screen can be clicked too.
                // Position and row id are both n.
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
            } else {
                view.performClick();
            }
        }
    }

    /** The n-th view, depth first, whose id is the given one, or which is of the given class. */
    private static View find(View root, Object idOrClass, int n) {
        ArrayList<View> found = new ArrayList<>();
        collect(root, idOrClass, found);
        // Too few matches throw, ending the run at this step.
        if (found.size() <= n) throw new IllegalArgumentException("nothing to tap: " + idOrClass);
        return found.get(n);
    }

    private static void collect(View view, Object idOrClass, ArrayList<View> found) {
        // An Integer id is compared to the boxed getId, and a Class matches through isInstance.
        // The root itself counts as a candidate.
        if (idOrClass.equals(view.getId()) || idOrClass instanceof Class && ((Class<?>) idOrClass).isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), idOrClass, found);
        }
    }

    private void show() throws Exception {
        Activity top = screens.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        View root = onDialog ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        // For example, the third capture, taken over a dialog on MainActivity, is named
        // "03-MainActivity-dialog".
        String name = String.format("%02d-%s%s", ++shots, top.getClass().getSimpleName(), onDialog ? "-dialog" : "");
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        // The root is measured and laid out to the display size before drawing, so the bitmap
        // holds a fully sized screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + (top.isFinishing() ? " (finished)" : "") + ": target/screens/" + name + ".png");
        // When several toasts appeared since the last capture, only the latest one's text is
        // printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        print(root);
    }

    private void print(View view) {
        // Invisible or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String id = "";
        try {
            // An id with no resource entry throws, and the id is then left empty.
            id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException generated) {
        }
        // Prints views with text, clickable views with a resource id, and every AdapterView.
        // Clickable views and AdapterViews get their id in brackets.
        if (!TextUtils.isEmpty(text) || view.isClickable() && !id.isEmpty() || view instanceof AdapterView) {
            System.out.println("   " + (view.isClickable() || view instanceof AdapterView ? "[" + id + "] " : "") + (text == null ? "" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
