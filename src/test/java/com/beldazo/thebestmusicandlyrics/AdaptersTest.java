/*
 * Checks the two song list adapters by putting each in a ListView added to the launched activity.
 * The list is laid out at a fixed 320 by 800 pixels, and the test reads the title, category,
 * production and duration text of each row it creates. One case shows a single latest song. The
 * other shows three category songs, narrows them with a filter, then clears the filter.
 */
package com.beldazo.thebestmusicandlyrics;

import static com.beldazo.thebestmusicandlyrics.AppHost.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.adapter.CategoryItemGridAdapter;
import com.example.adapter.HotsAdapter;
import com.example.item.ItemCategory;
import com.example.item.ItemLatest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void showList() throws Exception {
        activity = AppHost.launch();
        list = new ListView(activity);
        // Added to the activity's content so the rows are inflated inside its window.
        activity.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** "title | category | production | duration" of each row that the list shows. */
    private List<String> rows(ListAdapter adapter) {
        list.setAdapter(adapter);
        // An exact measure and layout make the list build its child rows without a drawn frame;
        // 800 pixels is tall enough for all the rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.text) + " | " + text(row, R.id.text_category) + " | " + text(row, R.id.text_production) + " | " + text(row, R.id.second));
        }
        return rows;
    }

    @Test
    public void hotsAdapterShowsEachSong() {
        ItemLatest song = new ItemLatest();
        song.setVideoName("Neon Rain");
        song.setCategoryName("Rock");
        song.setProduction("Studio A");
        song.setDuration("3:35");
        assertEquals(Arrays.asList("Neon Rain | Rock | Studio A | 3:35"), rows(new HotsAdapter(activity, Arrays.asList(song))));
    }

    private static ItemCategory song(String name, String category) {
        ItemCategory song = new ItemCategory();
        song.setVideoName(name);
        song.setCategoryName(category);
        song.setProduction("Studio B");
        song.setDuration("4:07");
        return song;
    }

    @Test
    public void categoryGridAdapterShowsEachSongAndFilterNarrowsByNameAndRestores() {
        List<ItemCategory> songs = new ArrayList<>(Arrays.asList(song("Neon Rain", "Rock"), song("Blue Hour", "Jazz"), song("Slow River", "Pop")));
        CategoryItemGridAdapter adapter = new CategoryItemGridAdapter(activity, R.layout.hot_lsv_item, songs, 0);
        // Row 1 shows the second song, so the rows keep the list's order.
        assertEquals("Blue Hour | Jazz | Studio B | 4:07", rows(adapter).get(1));

        // Matching ignores case: "RAIN" keeps only "Neon Rain".
        adapter.filter("RAIN");
        assertEquals(Arrays.asList("Neon Rain | Rock | Studio B | 4:07"), rows(adapter));
        // An empty query brings back all three songs.
        adapter.filter("");
        assertEquals(3, rows(adapter).size());
    }
}
