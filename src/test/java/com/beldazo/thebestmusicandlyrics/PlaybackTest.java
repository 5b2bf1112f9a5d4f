/*
 * Exercises playback and the sliding panel against the music server, with the service that AppHost
 * builds and binds. A row tap opens the panel and asks for the service to start; the test then
 * passes that start command to the service controller, and the player plays the row's media. Panel
 * buttons pause, resume and skip, and the skips wrap around the list. Favourites are checked
 * through the background drawable of the fav button: across rows, after a skip, and within one
 * category's list.
 */
package com.beldazo.thebestmusicandlyrics;

import static com.beldazo.thebestmusicandlyrics.AppHost.text;
import static com.beldazo.thebestmusicandlyrics.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private ServiceController<MediaPlayerService> service;
    private MainActivity activity;
    private TheLatest latest;

    @Before
    public void launch() throws Exception {
        activity = AppHost.launch();
        service = AppHost.service;
        // Every test starts with the first page of latest songs on screen.
        waitFor(() -> !AppHost.rows(activity).isEmpty());
        latest = (TheLatest) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a row of the list that is shown, the latest songs or a category's. */
    private void tapRow(int position) throws InterruptedException {
        ((RecyclerView) activity.findViewById(R.id.lsv_latest)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Every tap should expand the panel, so this wait also checks it.
        waitFor(() -> panelState() == PanelState.EXPANDED);
    }

    private PanelState panelState() {
        return ((com.sothree.slidinguppanel.SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState();
    }

    /** The media URL of the song that the service's player holds. */
    private String playing() {
        // The shadow records the source given to setDataSource, which tells which song the service
        // loaded.
        return shadowOf(service.get().mediaPlayer).getDataSource().toString();
    }

    private static String media(String file) {
        // Built through DataSource so it compares equal to the source the shadow recorded.
        return DataSource.toDataSource("http://musicapp.example/media/" + file).toString();
    }

    private String panel(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the assertions read the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOpensThePanelAndPlaysTheRowThenAnotherTapReloadsTheService() throws Exception {
        // Row 1 of the latest songs is Falling Stars.
        tapRow(1);
        assertEquals("Falling Stars", panel(R.id.name));
        assertTrue(panel(R.id.text_desc_slide).contains("Verse one of falling stars"));
        // The expanded panel hides the action bar.
        assertFalse(activity.getSupportActionBar().isShowing());

        // The tap asked for the player service to start; the recorded intent is handed to the
        // controller here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        // Playback begins only after asynchronous preparation, so the state is polled.
        waitFor(() -> shadowOf(service.get().mediaPlayer).getState() == State.STARTED);
        // Rows map to media files in descending order: row 0 plays 15.mp3, row 1 plays 14.mp3.
        assertEquals(media("14.mp3"), playing());

        tapRow(2);
        // The running service moves to index 2 without the test passing it another start command.
        waitFor(() -> service.get().getAudioIndex() == 2);
        assertEquals(media("13.mp3"), playing());
    }

    @Test
    public void pausePlayToggleAndNextPreviousWrapInPanelAndServiceAndBackCollapses() throws Exception {
        // All three pages loaded, then page 1's rows shown again: the whole list is played and wrapped.
        latest.mRecyclerView.scrollToPosition(latest.perPage - 1);
        // With page 2 appended the list holds 14 rows.
        waitFor(() -> latest.mRecyclerView.getAdapter().getItemCount() == 2 * latest.perPage);
        latest.mRecyclerView.scrollToPosition(2 * latest.perPage - 1);
        // Page 3 adds the one remaining song, 15 in all.
        waitFor(() -> latest.mRecyclerView.getAdapter().getItemCount() == 15);
        latest.mRecyclerView.scrollToPosition(0);
        waitFor(() -> latest.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        // Pause, next and previous tapped before the service connects change nothing.
        latest.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.pause).performClick();
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.prev).performClick();
        // With no service playing yet, the pause button is still the one shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());
        waitFor(() -> panelState() == PanelState.EXPANDED);
        assertEquals("Last Dance", panel(R.id.name));
        // No intent is needed, because onStartCommand plays the stored selection whatever the
        // intent holds.
        service.startCommand(0, 1);
        waitFor(() -> shadowOf(service.get().mediaPlayer).getState() == State.STARTED);
        View play = activity.findViewById(R.id.play);
        View pause = activity.findViewById(R.id.pause);

        // Pause swaps in the play button and pauses the player; play swaps them back and starts it
        // again.
        click(R.id.pause);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(State.PAUSED, shadowOf(service.get().mediaPlayer).getState());
        click(R.id.play);
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(State.STARTED, shadowOf(service.get().mediaPlayer).getState());

        // Previous from index 0 wraps to 14, the last of 15 songs: Morning Light, on 01.mp3.
        click(R.id.prev);
        assertEquals("Morning Light", panel(R.id.name));
        assertEquals(14, service.get().getAudioIndex());
        assertEquals(media("01.mp3"), playing());
        // Next from index 14 wraps back to 0, Last Dance on 15.mp3.
        click(R.id.next);
        assertEquals("Last Dance", panel(R.id.name));
        assertEquals(0, service.get().getAudioIndex());
        assertEquals(media("15.mp3"), playing());

        // Back with the panel expanded collapses the panel and leaves the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> panelState() == PanelState.COLLAPSED);
        assertFalse(activity.isFinishing());

        // A scroll that ends moving down shows the action bar, and one that ends moving up hides
        // it.
        latest.onUpOrCancelMotionEvent(ScrollState.DOWN);
        waitFor(() -> activity.getSupportActionBar().isShowing());
        latest.onUpOrCancelMotionEvent(ScrollState.UP);
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    private int favIcon() {
        // The resource the background was created from tells fav apart from fav_hover.
        return shadowOf(activity.findViewById(R.id.fav).getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouriteTogglesAndOpeningASavedSongShowsItSaved() throws Exception {
        tapRow(0);
        // An unsaved song shows fav; one tap saves it and shows fav_hover, a second tap removes
        // it.
        assertEquals(R.drawable.fav, favIcon());
        click(R.id.fav);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_hover, favIcon());
        click(R.id.fav);
        assertEquals("Removed From Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, favIcon());

        // Row 0 is saved again, and then row 1 must still show as unsaved.
        click(R.id.fav);
        tapRow(1);
        assertEquals(R.drawable.fav, favIcon());
        // Golden Field shares Last Dance's category and keeps its own state.
        tapRow(3);
        assertEquals(R.drawable.fav, favIcon());
        // Back on row 0, its saved state is read back from the favourites.
        tapRow(0);
        assertEquals(R.drawable.fav_hover, favIcon());
        // After next, the button saves the song that the panel shows.
        click(R.id.next);
        click(R.id.fav);
        tapRow(1);
        assertEquals(R.drawable.fav_hover, favIcon());

        // So do the songs of one category.
        shadowOf(activity).clickMenuItem(2);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CatsFragment
                && ((ListView) activity.findViewById(android.R.id.list)).getChildCount() == 3);
        ListView categories = (ListView) activity.findViewById(android.R.id.list);
        // Opens the first category, which holds five songs.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        waitFor(() -> AppHost.rows(activity).size() == 5);
        tapRow(0);
        click(R.id.fav);
        tapRow(1);
        // Saving row 0 of the category leaves row 1 shown as unsaved.
        assertEquals(R.drawable.fav, favIcon());
    }
}
