/*
 * Holds the ten string values of one favourite song, in the constructor order that DatabaseHandler
 * uses for its columns. The one-argument constructor sets only VId and leaves the other nine null,
 * which is enough for RemoveFav because it matches rows by id alone. The getters return the values
 * as they were given, and nothing changes them after construction.
 */
package com.example.favorite;

/**
 * One favourite row, its values in the order that the list screens pass them. VId is the key that
 * favourites are found and removed by.
 */
public class Pojo {

    /**
     * Every value is a String, category id included, matching the favourites table, where each
     * column is TEXT.
     */
    private String VId, VideoId, VideoName, VideoUrl, VideoDuration, CategoryName, CategoryId, VideoDescription, ImageUrl, SongProduction;

    public Pojo(String vid) {
        VId = vid;
    }

    public Pojo(String vid, String videoid, String videoname, String videourl, String videoduration, String categoryname,
                String categoryid, String videodescription, String imageurl, String songproduction) {
        VId = vid;
        VideoId = videoid;
        VideoName = videoname;
        VideoUrl = videourl;
        VideoDuration = videoduration;
        CategoryName = categoryname;
        CategoryId = categoryid;
        VideoDescription = videodescription;
        ImageUrl = imageurl;
        SongProduction = songproduction;
    }

    public String getVId() {
        return VId;
    }

    public String getVideoId() {
        return VideoId;
    }

    public String getVideoName() {
        return VideoName;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getVideoDuration() {
        return VideoDuration;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getVideoDescription() {
        return VideoDescription;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getSongProduction() {
        return SongProduction;
    }
}
