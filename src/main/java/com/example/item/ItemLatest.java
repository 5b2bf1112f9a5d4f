/*
 * Mutable record of one video entry, with the same fields and accessors as ItemCategory.
 * HotsAdapter reads its public fields directly instead of the accessors, so what a setter writes
 * is what the row shows: setVideoName writes video_title, which fills the title text.
 */
package com.example.item;

public class ItemLatest {

    public int id, cat_id;
    public String category_name, video_url, video_id, video_title, video_duration, video_description, video_thumbnail, song_production;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return cat_id;
    }

    public void setCategoryId(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public void setVideoUrl(String video_url) {
        this.video_url = video_url;
    }

    public String getVideoId() {
        return video_id;
    }

    public void setVideoId(String video_id) {
        this.video_id = video_id;
    }


    /**
     * Reads video_title, the field HotsAdapter binds as the row title.
     */
    public String getVideoName() {
        return video_title;
    }

    public void setVideoName(String videoname) {
        this.video_title = videoname;
    }

    public String getDuration() {
        return video_duration;
    }

    public void setDuration(String duration) {
        this.video_duration = duration;
    }

    public String getDescription() {
        return video_description;
    }

    public void setDescription(String video_description) {
        this.video_description = video_description;
    }

    /**
     * Reads video_thumbnail, the URL HotsAdapter passes to the image loader.
     */
    public String getImageUrl() {
        return video_thumbnail;
    }

    public void setImageUrl(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public String getProduction() {
        return song_production;
    }

    public void setProduction(String song_production) {
        this.song_production = song_production;
    }

}
