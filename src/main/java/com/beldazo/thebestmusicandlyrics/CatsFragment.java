/*
 * Loads the category list from the music API on a background thread and shows each category's name
 * in a one-line list. It keeps the parsed array so that a tap can find the chosen category by its
 * row position. A tap writes that category's id and name into the shared Constant fields, then
 * swaps a new CatsList into fragment_container, so the fields hold the choice before CatsList is
 * created.
 */
package com.beldazo.thebestmusicandlyrics;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.item.ItemAllVideos;
import com.example.util.Constant;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories screen: one row per category of Constant.CATEGORY_URL. A tap makes it the current
 * category and opens CatsList on its songs.
 */
public class CatsFragment extends ListFragment {

    /**
     * Parsed categories in the same order as the adapter's names, so a row position indexes
     * straight into it; null until the first load finishes.
     */
    private ItemAllVideos[] categories;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new AsyncTask<Void, Void, ItemAllVideos[]>() {
            @Override
            protected ItemAllVideos[] doInBackground(Void... params) {
                // The URL goes through apiUrl, so a set music.api.url system property points it at
                // another server; try-with-resources closes the stream.
                try (Reader reader = new InputStreamReader(new URL(GitHubClient.apiUrl(Constant.CATEGORY_URL)).openStream(), "UTF-8")) {
                    return new Gson().fromJson(reader, ItemAllVideos[].class);
                } catch (IOException e) {
                    // A network or read failure gives an empty array, so the screen shows an empty
                    // list.
                    return new ItemAllVideos[0];
                }
            }

            @Override
            protected void onPostExecute(ItemAllVideos[] result) {
                // The load can finish after the fragment has left its activity, and getActivity is
                // then needed for the adapter, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                categories = result;
                List<String> names = new ArrayList<String>();
                for (ItemAllVideos category : result) {
                    names.add(category.getCategoryName());
                }
                setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
            }
        }.execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Constant.CATEGORY_ID = categories[position].getCategoryId();
        Constant.CATEGORY_TITLE = categories[position].getCategoryName();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new CatsList()).commit();
    }
}
