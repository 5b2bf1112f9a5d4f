/*
 * Binds ItemLatest rows into the hot_lsv_item layout, reading the items' public fields directly
 * for title, production, category and duration text, and loading the thumbnail through Universal
 * Image Loader. getView inflates a row only when no recycled view is given, caching its text and
 * image views in a ViewHolder stored as the row's tag so later binds skip the lookups. getCount
 * reports the list size, or zero when the list is null. The context must be an Activity, since
 * getView casts it to get a layout inflater.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.item.ItemLatest;
import com.example.listener.AnimateFirstDisplayListener;
import com.beldazo.thebestmusicandlyrics.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HotsAdapter extends ArrayAdapter<ItemLatest> {

    private final Context context;
    /**
     * Same list passed to ArrayAdapter; getView and getCount read it directly.
     */
    private final List<ItemLatest> hot_list;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Filled once per inflated row and kept as that row's tag.
     */
    class ViewHolder {
        protected ImageView category_image, video_thumbnail;
        protected TextView video_title, category_name, id, cid, video_description, cat_id, video_id, video_url, song_production, video_duration;
    }

    public HotsAdapter(Context context, List<ItemLatest> hot_list) {

        super(context, R.layout.hot_lsv_item, hot_list);
        this.context = context;
        this.hot_list = hot_list;

        // No displayer is set, so unlike the grid adapter the thumbnails are not cropped to
        // circles; blank_logo covers loading, empty URLs and failures.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blank_logo)
                .showImageForEmptyUri(R.drawable.blank_logo)
                .showImageOnFail(R.drawable.blank_logo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = convertView;
        if (rowView == null) {

            // Cast fails with ClassCastException if the adapter was built with a non-Activity
            // context.
            final LayoutInflater vi = ((Activity) context).getLayoutInflater();
            rowView = vi.inflate(R.layout.hot_lsv_item, null);

            viewHolder = new ViewHolder();

            viewHolder.song_production = (TextView) rowView.findViewById(R.id.text_production);
            viewHolder.video_title = (TextView) rowView.findViewById(R.id.text);
            viewHolder.category_name = (TextView) rowView.findViewById(R.id.text_category);
            viewHolder.video_duration = (TextView) rowView.findViewById(R.id.second);

            viewHolder.video_thumbnail = (ImageView) rowView.findViewById(R.id.picture);

            rowView.setTag(viewHolder);
        }

        // Read back from the tag for both fresh and recycled rows.
        viewHolder = (ViewHolder) rowView.getTag();

        // All text is rebound on every call because a recycled row still shows its previous item.
        viewHolder.video_title.setText(hot_list.get(position).video_title);
        viewHolder.song_production.setText(hot_list.get(position).song_production);
        viewHolder.category_name.setText(hot_list.get(position).category_name);
        viewHolder.video_duration.setText(hot_list.get(position).video_duration);

        // Loads the thumbnail URL asynchronously into the row's image view.
        ImageLoader.getInstance().displayImage(hot_list.get(position).video_thumbnail,
                viewHolder.video_thumbnail, options, animateFirstListener);

        return rowView;
    }

    @Override
    public int getCount() {
        return hot_list != null ? hot_list.size() : 0;
    }

}
