/*
 * Stores music entries in a SQLite database through SQLiteOpenHelper, using three tables: a
 * current playlist of name and path rows, saved-playlist tracks that each carry the name of the
 * list they belong to, and a table of bare names. Each writer opens a writable database, inserts
 * one row and closes it. Each reader runs a full-table query, copies every cursor row into
 * Musicmodel objects or strings, then closes the cursor and the database. Read errors are logged
 * rather than thrown.
 */
package piper.app.maniya.djmusicmixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "music.sqlite";
    private static final String KEY_NAME = "name";
    private static final String KEY_PATH = "path";
    private static final String KEY_PLAYLISTNAME = "playlistname";
    private static final String TABLE_PLAYLIST = "playlist";
    private static final String TABLE_PLAY = "play";
    private static final String TABLE_SAVEPLAYLIST = "saveplaylist";
    /**
     * Get_playList and Get_saveplayList both assign a fresh list here before filling it, so a list
     * returned by an earlier call is not changed by a later read.
     */
    private ArrayList<Musicmodel> play_list;

    public DatabaseHandler(Context context) {
        // Version 2: when an installed database has a lower version, SQLiteOpenHelper calls
        // onUpgrade on first open instead of onCreate.
        super(context, DATABASE_NAME, null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns the id when an insert leaves
        // it out, as every Add_ method here does.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + "(id INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_PATH + " TEXT)");
        // All saved playlists share this one table; the playlistname column is what groups rows
        // into named lists.
        db.execSQL("CREATE TABLE " + TABLE_SAVEPLAYLIST + "(id INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_PATH + " TEXT," + KEY_PLAYLISTNAME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PLAY + "(id INTEGER PRIMARY KEY," + KEY_NAME + " TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every row of playlist before onCreate runs its CREATE TABLE
        // statements.
        db.execSQL("DROP TABLE IF EXISTS playlist");
        onCreate(db);
    }

    public void Add_playlist(Musicmodel music) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, music.name);
        values.put(KEY_PATH, music.path);
        // No column is unique, so adding the same name and path twice stores two rows.
        db.insert(TABLE_PLAYLIST, null, values);
        db.close();
    }

    /**
     * Duplicate names become separate rows and come back twice from openlist.
     */
    public void Add_play(String play) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, play);
        db.insert(TABLE_PLAY, null, values);
        db.close();
    }

    /**
     * Tagging the track with name is what lets Get_saveplayList(..., name) return it later.
     */
    public void Add_Saveplaylist(Musicmodel music, String name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, music.name);
        values.put(KEY_PATH, music.path);
        values.put(KEY_PLAYLISTNAME, name);
        db.insert(TABLE_SAVEPLAYLIST, null, values);
        db.close();
    }

    /**
     * With asc true, rows come back sorted by name ascending; otherwise in SQLite's default order.
     * An empty table gives an empty list, and on an exception the rows copied before the failure
     * are returned.
     */
    public ArrayList<Musicmodel> Get_playList(boolean asc) {
        try {
            this.play_list = new ArrayList<>();
            String selectQuery = "SELECT  * FROM playlist";
            if (asc) {
                selectQuery = selectQuery + " ORDER BY " + KEY_NAME + " ASC ";
            }
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // moveToFirst is false for an empty result, so the do-while body never runs on an
            // empty table.
            if (cursor.moveToFirst()) {
                do {
                    Musicmodel music = new Musicmodel();
                    music.id = cursor.getString(cursor.getColumnIndex("id"));
                    music.name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                    music.path = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                    this.play_list.add(music);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return this.play_list;
    }

    /**
     * The array is sized by the row count and filled by cursor position, so with 3 rows it has
     * length 3 and row n lands in names[n]. Unlike the list readers, it returns null on an
     * exception.
     */
    public String[] openlist() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM play", null);
            String[] names = new String[cursor.getCount()];
            if (cursor.moveToFirst()) {
                do {
                    names[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return names;
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
            return null;
        }
    }

    /**
     * Reads every saveplaylist row and keeps only those whose playlistname equals name; the
     * filtering happens in Java rather than in the SQL, and matches stay in query order.
     */
    public ArrayList<Musicmodel> Get_saveplayList(boolean asc, String name) {
        try {
            this.play_list = new ArrayList<>();
            String selectQuery = "SELECT  * FROM saveplaylist";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // A Musicmodel is built for every row but added only when the playlist name
                    // matches.
                    Musicmodel music = new Musicmodel();
                    if (cursor.getString(cursor.getColumnIndex(KEY_PLAYLISTNAME)).equals(name)) {
                        music.id = cursor.getString(cursor.getColumnIndex("id"));
                        music.name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                        music.path = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                        Log.e("keyname", cursor.getString(cursor.getColumnIndex(KEY_PLAYLISTNAME)));
                        this.play_list.add(music);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return this.play_list;
    }

    /**
     * Clears only playlist; saveplaylist and play keep their rows.
     */
    public void Delete_All() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_PLAYLIST, null, null);
        db.close();
    }
}
