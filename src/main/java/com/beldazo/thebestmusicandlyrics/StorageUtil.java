/*
 * Stores the playlist as one Gson JSON string and the start index as an int in a private
 * SharedPreferences file. MediaPlayerService reads both back on each play request.
 */
package com.beldazo.thebestmusicandlyrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Hands the playlist and the index to play from the list screens to MediaPlayerService, through
 * SharedPreferences.
 */
public class StorageUtil {

    private static final String STORAGE = "com.beldazo.thebestmusicandlyrics.STORAGE";
    private final SharedPreferences preferences;

    public StorageUtil(Context context) {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public void storeAudio(ArrayList<Audio> audioList) {
        // apply writes to disk later but updates the in-memory preferences at once, so a load made
        // right after sees the new list.
        preferences.edit().putString("audioArrayList", new Gson().toJson(audioList)).apply();
    }

    public ArrayList<Audio> loadAudio() {
        // With nothing stored the string is null, and Gson then returns null.
        return new Gson().fromJson(preferences.getString("audioArrayList", null), new TypeToken<ArrayList<Audio>>() {
        }.getType());
    }

    public void storeAudioIndex(int index) {
        preferences.edit().putInt("audioIndex", index).apply();
    }

    public int loadAudioIndex() {
        // -1 when no index has been stored.
        return preferences.getInt("audioIndex", -1);
    }
}
