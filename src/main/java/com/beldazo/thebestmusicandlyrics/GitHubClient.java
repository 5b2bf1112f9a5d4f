package com.beldazo.thebestmusicandlyrics;

import com.example.util.Constant;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Client for the music web API at Constant.API_FOLDER. The system property "music.api.url" puts
 * another server in place of Constant.API_MAIN_URL, for the song pages and the category list alike.
 */
public class GitHubClient {

    /**
     * The field names match the API's JSON keys, since Retrofit's Gson converter maps them by
     * name. A renamed field stays null or 0.
     */
    public static class Repo {
        public int id, cat_id;
        public String video_id, video_title, video_url, video_duration, category_name, video_description, video_thumbnail, song_production;
    }

    public static class Repos {
        public List<Repo> repos;
    }

    public interface MusicApi {
        @GET(Constant.API_FOLDER)
        Repos searchRepos(@Query("type") String type, @Query("q") String q, @Query("order") String order,
                          @Query("page") int page, @Query("per_page") int perPage);
    }

    /**
     * The given URL of the music web API, on the server that "music.api.url" names when it is set.
     */
    public static String apiUrl(String url) {
        // Only the API_MAIN_URL part is swapped. When the property is unset, or the URL lacks that
        // part, the URL comes back unchanged.
        return url.replace(Constant.API_MAIN_URL, System.getProperty("music.api.url", Constant.API_MAIN_URL));
    }

    public static MusicApi getClient() {
        // The endpoint also goes through apiUrl, so the property redirects the song pages too.
        return new RestAdapter.Builder().setEndpoint(apiUrl(Constant.API_MAIN_URL)).build().create(MusicApi.class);
    }
}
