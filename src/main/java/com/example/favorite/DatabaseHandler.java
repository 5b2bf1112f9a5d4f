/*
 * Keeps saved favourite songs in one SQLite table whose ten text columns follow COLUMNS. Pojo's
 * ten values are written and read back in that same order. Adding maps each value to its column by
 * position, lookup returns every row whose id matches, and removal deletes every row with the
 * Pojo's VId.
 */
package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table: one row of the ten Pojo values per saved song, found and removed by its
 * id (the Pojo's VId).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorites.db";
    private static final String TABLE_FAVORITE = "Favorite";
    /**
     * The CREATE statement, the insert loop and the cursor indexes in getFavRow all share this
     * order; reordering it changes which Pojo field each column holds.
     */
    private static final String[] COLUMNS = {"id", "video_id", "video_title", "video_url", "video_duration",
            "category_name", "cat_id", "video_description", "video_thumbnail", "song_production"};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and adding a final " TEXT" gives "id TEXT, video_id TEXT, ..."
        // for all ten columns, with no primary key.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, and the saved favourites with it, before creating it
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    public void AddtoFavorite(Pojo pojo) {
        // Listed in COLUMNS order, so index i of both arrays names the same field.
        String[] values = {pojo.getVId(), pojo.getVideoId(), pojo.getVideoName(), pojo.getVideoUrl(),
                pojo.getVideoDuration(), pojo.getCategoryName(), pojo.getCategoryId(), pojo.getVideoDescription(),
                pojo.getImageUrl(), pojo.getSongProduction()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        // Nothing enforces uniqueness, so adding the same id twice stores two rows.
        getWritableDatabase().insert(TABLE_FAVORITE, null, row);
    }

    public List<Pojo> getFavRow(String id) {
        List<Pojo> rows = new ArrayList<Pojo>();
        // The id is a bound argument; a song that is not saved gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, COLUMNS, "id = ?", new String[]{id}, null, null, null);
        while (cursor.moveToNext()) {
            // Cursor indexes 0 to 9 follow COLUMNS, which matches the argument order of the
            // ten-value constructor.
            rows.add(new Pojo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9)));
        }
        cursor.close();
        return rows;
    }

    public void RemoveFav(Pojo pojo) {
        // Deletes every row with this id, duplicates included.
        getWritableDatabase().delete(TABLE_FAVORITE, "id = ?", new String[]{pojo.getVId()});
    }
}
