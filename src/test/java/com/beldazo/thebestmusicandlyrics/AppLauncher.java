package com.beldazo.thebestmusicandlyrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would, with Robolectric as its host: the stub music server, then the
 * launcher activity. Once the first page has loaded it prints what the screen shows. Run it with
 * the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = AppHost.launch();
        // This fails through AppHost's ten-second limit if no row ever appears.
        AppHost.waitFor(() -> !AppHost.rows(activity).isEmpty());
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (String row : AppHost.rows(activity)) {
            System.out.println(row);
        }
    }
}
