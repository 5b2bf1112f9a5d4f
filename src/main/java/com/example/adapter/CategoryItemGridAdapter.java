/*
 * Adapts a list of ItemCategory entries into cells showing a circular thumbnail plus title,
 * duration, category and production text, with thumbnails loaded through Universal Image Loader.
 * The constructor keeps the caller's list as the displayed list and copies its contents into a
 * separate backing list. filter rebuilds the displayed list in place from that copy and then
 * notifies the view. Because the displayed list is the same object the caller passed, filtering
 * also changes the caller's list.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.item.ItemCategory;
import com.example.listener.AnimateFirstDisplayListener;
import com.beldazo.thebestmusicandlyrics.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryItemGridAdapter extends ArrayAdapter<ItemCategory> {

    private Activity activity;
    /**
     * Snapshot taken once at construction; filter always rebuilds from it, so items added to the
     * displayed list afterwards are dropped by the next filter call.
     */
    private ArrayList<ItemCategory> arraycat;
    /**
     * Same list handed to ArrayAdapter, so its contents set the adapter's count and are what
     * filter clears and refills.
     */
    private List<ItemCategory> itemsCategory;
    private DisplayImageOptions options;
    /**
     * Layout resource id, inflated for each new cell.
     */
    private int row;
    /**
     * Item bound by the most recent getView call.
     */
    private ItemCategory objCategoryBean;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public CategoryItemGridAdapter(Activity act, int resource, List<ItemCategory> arrayList,int columnWidth) {

        super(act, resource, arrayList);

        activity = act;
        row = resource;
        itemsCategory = arrayList;
        arraycat = new ArrayList<ItemCategory>();
        arraycat.addAll(itemsCategory);

        // Each thumbnail shows blank_logo while loading, for an empty or null URL and on failure,
        // is cached in memory and on disk, follows EXIF orientation, and is drawn as a circle with
        // a white stroke of width 5.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blank_logo)
                .showImageForEmptyUri(R.drawable.blank_logo)
                .showImageOnFail(R.drawable.blank_logo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 5))
                .build();

    }

    /**
     * Stored as the cell's tag so a recycled cell carries its holder with it.
     */
    public class ViewHolder {

        public TextView name, txt_time, song_production, txt_category;
        public ImageView imgv_thumbnail;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        // Inflates only when no recycled view is given; a recycled view already has its holder in
        // its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Leaves the cell unbound when the list is null or the position is past its end: with 3
        // items, position 3 gives 4 > 3.
        if ((itemsCategory == null) || ((position + 1) > itemsCategory.size()))
            return view;

        objCategoryBean = itemsCategory.get(position);

        // These lookups run on every bind, not only at inflation, so the holder does not save
        // findViewById calls here.
        holder.imgv_thumbnail = (ImageView) view.findViewById(R.id.picture);

        holder.name = (TextView) view.findViewById(R.id.text);
        holder.txt_time = (TextView) view.findViewById(R.id.second);
        holder.txt_category = (TextView) view
                .findViewById(R.id.text_category);
        holder.song_production = (TextView) view
                .findViewById(R.id.text_production);

        ImageLoader.getInstance().displayImage(objCategoryBean.getImageUrl(),
                holder.imgv_thumbnail, options, animateFirstListener);

        // Every field is set on each bind, so a recycled cell shows none of its previous item's
        // text.
        holder.name.setText(objCategoryBean.getVideoName());
        holder.txt_time.setText(objCategoryBean.getDuration());
        holder.txt_category.setText(objCategoryBean.getCategoryName());
        holder.song_production.setText(objCategoryBean.getProduction());

        return view;
    }

    /**
     * Lowercases the query with the default locale and keeps items whose lowercased title contains
     * it, e.g. "lo" keeps "Hello"; an empty query restores every item. A null query or a null
     * title throws NullPointerException.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        itemsCategory.clear();

        if (charText.length() == 0) {

            itemsCategory.addAll(arraycat);

        } else {

            for (ItemCategory wp : arraycat) {

                if (wp.getVideoName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    itemsCategory.add(wp);
                }
            }
        }

        // Makes the attached view redraw from the rebuilt list.
        notifyDataSetChanged();
    }

}
