package com.beldazo.thebestmusicandlyrics;

import java.io.Serializable;

/**
 * One song for the player: data is its media URL.
 */
public class Audio implements Serializable {

    /**
     * Gson stores these four fields by name in StorageUtil, so renaming one loses the value in a
     * playlist that is already stored.
     */
    private String data, title, album, artist;

    public Audio(String data, String title, String album, String artist) {
        this.data = data;
        this.title = title;
        this.album = album;
        this.artist = artist;
    }

    public String getData() {
        return data;
    }
}
