/*
 * Drives the list screens against the music server that AppHost starts. It covers the latest list
 * under offline and online refresh, paging when the last row is reached, and the category list
 * leading to one category's songs and back. The shadow ConnectivityManager switches the network on
 * and off, and each check waits through AppHost.waitFor until background loads have finished.
 */
package com.beldazo.thebestmusicandlyrics;

import static com.beldazo.thebestmusicandlyrics.AppHost.rows;
import static com.beldazo.thebestmusicandlyrics.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;

import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * The fragment now in the activity's container, which the menu and category taps replace.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void latestLoadsFirstPageAndRefreshReloadsItWhileOfflineKeepsRows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network before launch makes the first load find no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = AppHost.launch();
        // Offline, the screen shows the toast and loads no rows.
        waitFor(() -> "Offline Mode".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(activity).isEmpty());

        // Puts back the saved network info so the refresh can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        TheLatest latest = (TheLatest) shown(activity);
        latest.onRefresh();
        waitFor(() -> !rows(activity).isEmpty());
        assertEquals("Last Dance | Jazz | Studio A", rows(activity).get(0));
        assertEquals("Falling Stars | Rock | Studio E", rows(activity).get(1));
        // One page fills the adapter: its item count equals perPage.
        assertEquals(latest.perPage, latest.mRecyclerView.getAdapter().getItemCount());

        ShadowToast.reset();
        // An offline refresh must stop the spinner and keep the page already loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        latest.onRefresh();
        waitFor(() -> "Offline Mode".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !latest.mSwipeRefreshLayout.isRefreshing());
        assertEquals("Last Dance | Jazz | Studio A", rows(activity).get(0));
        assertEquals(latest.perPage, latest.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheLastRowShowsTheNextPage() throws Exception {
        MainActivity activity = AppHost.launch();
        waitFor(() -> !rows(activity).isEmpty());
        TheLatest latest = (TheLatest) shown(activity);
        int perPage = latest.perPage;
        // The server's pages hold 7 songs.
        assertEquals(7, perPage);
        RecyclerView list = latest.mRecyclerView;

        // Reaching row perPage - 1, the last one of page 1, loads page 2.
        list.scrollToPosition(perPage - 1);
        waitFor(() -> latest.mRecyclerView.getAdapter().getItemCount() > perPage);
        // Page 2 is appended to page 1, so the count doubles to 14.
        assertEquals(2 * perPage, latest.mRecyclerView.getAdapter().getItemCount());
        list.scrollToPosition(perPage);
        // Page 2 of the latest songs starts with song 15 - perPage: 8, "Silver Lines", at 7 a page.
        waitFor(() -> rows(activity).contains("Silver Lines | Rock | Studio D"));
    }

    @Test
    public void categoryTapListsItsSongsAndBackReturnsToCategories() throws Exception {
        MainActivity activity = AppHost.launch();
        // Menu id 2 is MainActivity's categories entry.
        shadowOf(activity).clickMenuItem(2);
        waitFor(() -> shown(activity) instanceof CatsFragment && ((CatsFragment) shown(activity)).getListAdapter() != null);
        ListView categories = ((CatsFragment) shown(activity)).getListView();
        // The server offers three categories.
        waitFor(() -> categories.getChildCount() == 3);
        assertEquals("100% Pop", AppHost.text(categories.getChildAt(0), android.R.id.text1));

        // The title, percent sign and all, is the query as it is.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        waitFor(() -> shown(activity) instanceof CatsList && rows(activity).size() == 5);
        // The tap stored the first category's id in the shared Constant field.
        assertEquals(1, Constant.CATEGORY_ID);
        // Category one's songs, all of them in "100% Pop", fill five rows.
        assertEquals("Night Market | 100% Pop | Studio D", rows(activity).get(0));
        for (String row : rows(activity)) {
            assertTrue(row, row.contains(" | 100% Pop | "));
        }

        // A full back key press must bring back the category list and leave the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> shown(activity) instanceof CatsFragment);
        assertTrue(!activity.isFinishing());
    }
}
