package com.Evtelor.zulu.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Evtelor.zulu.models.FavoriteList;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite quotes (table favoritelist: id, name, imageid). The older version built it with
 * Room, whose generated code can't be had here, so it is a plain SQLite helper; favoriteDao()
 * hands out the queries, which run on the calling thread.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favoritelist (id INTEGER PRIMARY KEY NOT NULL, name TEXT, imageid INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public FavoriteDatabase favoriteDao() {
        return this;
    }

    public List<FavoriteList> getFavoriteData() {
        List<FavoriteList> favorites = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, imageid FROM favoritelist", null)) {
            while (cursor.moveToNext()) {
                FavoriteList favorite = new FavoriteList();
                favorite.setId(cursor.getInt(0));
                favorite.setName(cursor.getString(1));
                favorite.setImageid(cursor.getInt(2));
                favorites.add(favorite);
            }
        }
        return favorites;
    }

    /**
     * 1 when the quote is a favourite, else 0.
     */
    public int isFavorite(int id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT EXISTS (SELECT 1 FROM favoritelist WHERE id = ?)",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void addData(FavoriteList favorite) {
        ContentValues values = new ContentValues();
        values.put("id", favorite.getId());
        values.put("name", favorite.getName());
        values.put("imageid", favorite.getImageid());
        getWritableDatabase().insert("favoritelist", null, values);
    }

    public void delete(FavoriteList favorite) {
        getWritableDatabase().delete("favoritelist", "id = ?", new String[]{String.valueOf(favorite.getId())});
    }
}
