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
    private static final String TABLE_PLAYLISt = "playlist";
    private static final String TABLE_Play = "play";
    private static final String TABLE_SAVEPLAYLISt = "saveplaylist";
    private ArrayList<Musicmodel> play_list;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(TABLE_PLAYLISt).append("(").append("id").append(" INTEGER PRIMARY KEY,").append(KEY_NAME).append(" TEXT,").append(KEY_PATH).append(" TEXT").append(")").toString());
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(TABLE_SAVEPLAYLISt).append("(").append("id").append(" INTEGER PRIMARY KEY,").append(KEY_NAME).append(" TEXT,").append(KEY_PATH).append(" TEXT,").append(KEY_PLAYLISTNAME).append(" TEXT").append(")").toString());
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(TABLE_Play).append("(").append("id").append(" INTEGER PRIMARY KEY,").append(KEY_NAME).append(" TEXT").append(")").toString());
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS playlist");
        onCreate(db);
    }

    public void Add_playlist(Musicmodel music) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, music.name);
        values.put(KEY_PATH, music.path);
        db.insert(TABLE_PLAYLISt, null, values);
        db.close();
    }

    public void Add_play(String play) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, play);
        db.insert(TABLE_Play, null, values);
        db.close();
    }

    public void Add_Saveplaylist(Musicmodel music, String name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, music.name);
        values.put(KEY_PATH, music.path);
        values.put(KEY_PLAYLISTNAME, name);
        db.insert(TABLE_SAVEPLAYLISt, null, values);
        db.close();
    }

    public ArrayList<Musicmodel> Get_playList(boolean asc) {
        try {
            this.play_list = new ArrayList();
            String selectQuery = "SELECT  * FROM playlist";
            if (asc) {
                selectQuery = new StringBuilder().append(selectQuery).append(" ORDER BY ").append(KEY_NAME).append(" ASC ").toString();
            }
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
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
            Log.e("all_contact", new StringBuilder().append("").append(e).toString());
        }
        return this.play_list;
    }

    public String[] openlist() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM play", null);
            String[] contacts = new String[cursor.getCount()];
            if (cursor.moveToFirst()) {
                do {
                    contacts[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return contacts;
        } catch (Exception e) {
            Log.e("all_contact", new StringBuilder().append("").append(e).toString());
            return null;
        }
    }

    public ArrayList<Musicmodel> Get_saveplayList(boolean asc, String name) {
        try {
            this.play_list = new ArrayList();
            String selectQuery = "SELECT  * FROM saveplaylist";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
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
            Log.e("all_contact", new StringBuilder().append("").append(e).toString());
        }
        return this.play_list;
    }

    public void Delete_All() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_PLAYLISt, null, null);
        db.close();
    }
}
