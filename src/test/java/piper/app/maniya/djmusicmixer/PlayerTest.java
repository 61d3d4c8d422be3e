/*
 * Robolectric tests for the music player and home screens, driven only through clicks on their
 * views and dialogs. The player test puts empty files in the shared Music folder and builds a
 * playlist from the add dialog. It then sorts, plays, saves and reopens that playlist, checking
 * both the rows shown and the states of the shadow MediaPlayer. The helpers read the latest
 * AlertDialog that ShadowAlertDialog recorded, so each must run right after the click that opens
 * its dialog.
 */
package piper.app.maniya.djmusicmixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Builds each row through the adapter's getView and reads its musicname text, so the result
     * follows the adapter's order rather than what the ListView has laid out.
     */
    private static List<String> shown(MainActivity activity) {
        ListView list = activity.findViewById(R.id.playlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.musicname)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks every entry of the latest dialog whose text equals item; a name that matches none
     * clicks nothing, and the next assertion then catches it.
     */
    private static void choose(String item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) items.performItemClick(null, i, i);
        }
    }

    /**
     * The save dialog's custom view is taken to be the EditText for the name; the looper run lets
     * work posted by the positive button finish before the caller checks.
     */
    private static void save(MainActivity activity, String name) {
        activity.findViewById(R.id.btnsave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songsAreAddedSortedPlayedSavedAndOpenedAgain() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // The files are empty because only their names matter to the screens under test.
        for (String name : new String[]{"Zebra.mp3", "Alpha.wav", "cover.jpg"}) new File(music, name).createNewFile();
        // Gives every data source default media info so the shadow player accepts these empty
        // files.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.btnadd).performClick();
        // Three files but two entries: cover.jpg is not offered in the add dialog.
        assertEquals(2, ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getCount());
        choose("Zebra.mp3");
        activity.findViewById(R.id.btnadd).performClick();
        choose("Alpha.wav");
        // Rows keep the order they were added in until sort puts them in name order.
        assertEquals(List.of("Zebra.mp3", "Alpha.wav"), shown(activity));
        activity.findViewById(R.id.btnsort).performClick();
        assertEquals(List.of("Alpha.wav", "Zebra.mp3"), shown(activity));

        ListView list = activity.findViewById(R.id.playlist);
        // After sorting, row 0 must play Alpha.wav by its full path in the Music folder.
        list.performItemClick(null, 0, 0);
        MediaPlayer first = activity.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(new File(music, "Alpha.wav").getPath()), shadowOf(first).getDataSource());
        // Choosing another row ends the first player and plays through a new one, which replaces
        // activity.mediaPlayer.
        list.performItemClick(null, 1, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());

        // Party keeps the two sorted rows; the third row added afterwards is not part of it, as
        // the reopen below shows by getting two rows back.
        save(activity, "Party");
        activity.findViewById(R.id.btnadd).performClick();
        choose("Zebra.mp3");
        assertEquals(3, shown(activity).size());
        activity.findViewById(R.id.btnopen).performClick();
        choose("Party");
        assertEquals(List.of("Alpha.wav", "Zebra.mp3"), shown(activity));

        MediaPlayer last = activity.mediaPlayer;
        // Running the activity down to destroy must end the last player too.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    /**
     * With an empty Music folder, a blank name and no saved lists, each action only shows its
     * toast.
     */
    @Test
    public void emptyNameFolderOrSavedListsGetAToastAndChangeNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnadd).performClick();
        assertEquals("No songs in the Music folder", ShadowToast.getTextOfLatestToast());
        save(activity, "  ");
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        // The blank name, two spaces, is refused, so the database still holds no list.
        assertArrayEquals(new String[0], new DatabaseHandler(activity).openlist());
        activity.findViewById(R.id.btnopen).performClick();
        assertEquals("No saved playlists", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Home shows its title, asks for three permissions and shows a toast when one of them is
     * refused.
     */
    @Test
    public void homeOpensThePlayerAndAsksBeforeShuttingDown() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("DJ Music Mixer", ((TextView) home.findViewById(R.id.txtJudul)).getText().toString());
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        // 0 and -1 are PackageManager's granted and denied values; here a single denial is enough
        // for the toast.
        home.onRequestPermissionsResult(1, new String[3], new int[]{0, 0, -1});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        // Drains whatever home has started so far, so each getNextStartedActivity call below sees
        // only what its own click started.
        shadowOf(home).getNextStartedActivity();

        // The rate dialog's neutral button opens a view intent.
        home.findViewById(R.id.btnrate).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps a plain-text intent.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        home.findViewById(R.id.btnplayhome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back asks first; only the positive answer finishes the activity.
        home.onBackPressed();
        AlertDialog shutDown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you really want to shut down the app?", shadowOf(shutDown).getTitle().toString());
        shutDown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
