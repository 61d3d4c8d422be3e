/*
 * Shows a playlist kept by DatabaseHandler in a ListView and lets the user add songs from the
 * shared Music folder, play one, save the current list under a name, and load a saved list back.
 * Every change goes through the database, then showPlayList re-queries it and rebuilds the
 * adapter, so playList and the list's positions stay in step. One MediaPlayer is kept in
 * mediaPlayer: each new play releases the previous one, and onDestroy releases the last one.
 * Opening a saved list clears the current rows and re-adds the saved ones.
 */
package piper.app.maniya.djmusicmixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {
    private DatabaseHandler databaseHandler;
    /**
     * Rows from the last Get_playList call. The ListView's positions index into this list, so it
     * is replaced only together with the adapter in showPlayList.
     */
    private ArrayList<Musicmodel> playList;
    private ListView listView;
    /**
     * Player for the song now playing. It is null until the first play, then released and replaced
     * on each new play.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHandler = new DatabaseHandler(this);
        listView = (ListView) findViewById(R.id.playlist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into playList because the adapter was built from this
                // same list object.
                play(playList.get(position));
            }
        });
        findViewById(R.id.btnsort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sort button passes true to Get_playList. Every other reload passes
                // false.
                showPlayList(true);
            }
        });
        findViewById(R.id.btnadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSong();
            }
        });
        findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlayList();
            }
        });
        findViewById(R.id.btnopen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayList();
            }
        });
        showPlayList(false);
    }

    private void showPlayList(boolean asc) {
        // Each call takes a fresh list from the database, and a new adapter is built over it.
        playList = databaseHandler.Get_playList(asc);
        listView.setAdapter(new MusicAdapter(this, R.layout.playlistitem, playList));
    }

    private void addSong() {
        // listFiles returns null when the folder is missing or unreadable, which the check below
        // handles. Only the folder's direct entries are scanned, not subfolders.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        final ArrayList<File> songs = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // The whole lowercased name must have at least one character before a dot and end
                // in a listed extension. For example, "Track.MP3" passes as "track.mp3". ".mp3"
                // fails because .+ needs a character before the dot, and "a.mp3.txt" fails because
                // matches tests the entire name.
                if (file.isFile() && file.getName().toLowerCase().matches(".+\\.(mp3|wav|ogg|m4a|aac|flac|amr|mid)")) {
                    songs.add(file);
                }
            }
        }
        if (songs.isEmpty()) {
            Toast.makeText(this, "No songs in the Music folder", Toast.LENGTH_SHORT).show();
            return;
        }
        // names keeps the same order as songs, so the dialog's which index selects the matching
        // File.
        String[] names = new String[songs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = songs.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("Add a song").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Musicmodel music = new Musicmodel();
                music.name = songs.get(which).getName();
                // The full path is what play later hands to MediaPlayer.setDataSource.
                music.path = songs.get(which).getPath();
                databaseHandler.Add_playlist(music);
                showPlayList(false);
            }
        }).show();
    }

    private void play(Musicmodel music) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // prepare is synchronous and blocks the UI thread until the file is ready. A failure in
        // setDataSource, prepare or start only shows a toast. The new player stays in mediaPlayer
        // and is released on the next play or in onDestroy.
        try {
            mediaPlayer.setDataSource(music.path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play " + music.name, Toast.LENGTH_SHORT).show();
        }
    }

    private void savePlayList() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Playlist name").setView(input).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimming makes a whitespace-only name count as empty. In that case nothing is
                // saved.
                String name = input.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Enter a playlist name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saves whatever playList holds now, in the order of the last reload.
                for (Musicmodel music : playList) {
                    databaseHandler.Add_Saveplaylist(music, name);
                }
                databaseHandler.Add_play(name);
            }
        }).setNegativeButton("Cancel", null).show();
    }

    private void openPlayList() {
        final String[] names = databaseHandler.openlist();
        if (names == null || names.length == 0) {
            Toast.makeText(this, "No saved playlists", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle("Open a playlist").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The saved rows are read before Delete_All runs. The current list is then
                // replaced, not merged, by re-adding the saved rows one by one.
                ArrayList<Musicmodel> saved = databaseHandler.Get_saveplayList(false, names[which]);
                databaseHandler.Delete_All();
                for (Musicmodel music : saved) {
                    databaseHandler.Add_playlist(music);
                }
                showPlayList(false);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is still null here if nothing was ever played.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
