/*
 * Sets up the single content container, initialises the shared image loader once, and shows the
 * latest songs on a fresh start. The two menu entries swap TheLatest or CatsFragment into
 * fragment_container through the one replace helper.
 */
package com.beldazo.thebestmusicandlyrics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The launcher: shows TheLatest in fragment_container, and the options menu switches it between
 * the latest songs and the categories.
 */
public class MainActivity extends AppCompatActivity {

    private static final int MENU_LATEST = 1;
    private static final int MENU_CATEGORIES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The image loader is a process-wide singleton, so a later activity creation skips
        // initialising it again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // After recreation the fragment manager restores the shown screen itself, and replacing
        // here would throw that screen away.
        if (savedInstanceState == null) {
            show(new TheLatest());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_LATEST, Menu.NONE, R.string.latest);
        menu.add(Menu.NONE, MENU_CATEGORIES, Menu.NONE, R.string.categories);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LATEST) {
            show(new TheLatest());
        } else if (item.getItemId() == MENU_CATEGORIES) {
            show(new CatsFragment());
        } else {
            // Ids other than the two entries added above go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
