package com.beldazo.thebestmusicandlyrics;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import musicapi.MusicApiServer;

/**
 * The host's part, which a device plays elsewhere: the stub music server that the app is pointed
 * at, the player service, the launcher activity run under Robolectric, and the main looper run
 * until the screen settles.
 */
class AppHost {

    private static HttpServer server;
    private static MainActivity shown;
    /**
     * The player service: Robolectric creates none by itself, so the host builds it and binds it.
     * Its MediaPlayer gets a minute of media for every source, as a device's would.
     */
    static ServiceController<MediaPlayerService> service;

    static MainActivity launch() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. The static server starts once and is reused
            // by every later launch.
            server = MusicApiServer.start(0);
            // The property is set before any screen loads, so every GitHubClient URL reaches this
            // server.
            System.setProperty("music.api.url", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        }
        // Every source is given 60000 ms of media, so preparing and starting succeed for any URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A fresh service per launch, created but not started; tests deliver startCommand
        // themselves.
        service = Robolectric.buildService(MediaPlayerService.class).create();
        // The app's bindService then receives this instance's binder, so the screens drive the
        // same service that the tests inspect.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.get().onBind(null));
        shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shown;
    }

    /**
     * Runs the main looper, letting background loads finish, and draws the window as a device's
     * frames do (the sliding panel moves as it is drawn), until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // After ten seconds without the condition, the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round advances the looper by 20 ms, so posted and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View window = shown.getWindow().getDecorView();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not settle");
            }
            // A real sleep lets background threads, such as loads and the server, make progress
            // between rounds.
            Thread.sleep(10);
        }
    }

    /** "title | category | production" of each row that the list shows. */
    static List<String> rows(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lsv_latest);
        List<String> rows = new ArrayList<>();
        // When no list is shown, the result is empty rather than a failure.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.text) + " | " + text(row, R.id.text_category) + " | " + text(row, R.id.text_production));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
