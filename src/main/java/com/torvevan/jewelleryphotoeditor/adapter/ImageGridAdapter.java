/*
 * Fills a grid with one image cell per resource id in icons, using the list_images layout. getView
 * recycles cells through the ImageHolder kept in each view's tag, then sets the image for the
 * current position, while getItem and getItemId both answer with the position.
 */
package com.torvevan.jewelleryphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvevan.jewelleryphotoeditor.R;

public class ImageGridAdapter extends BaseAdapter {
    Context context;
    Integer[] icons;
    /**
     * Each instance keeps its own inflater, so no adapter holds on to another's context.
     */
    private LayoutInflater inflater = null;

    public ImageGridAdapter(Context mContext, Integer[] mIcons) {
        this.context = mContext;
        this.icons = mIcons;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the layout's root view
            // are not applied.
            convertView = inflater.inflate(R.layout.list_images, null);
            holder = new ImageHolder();

            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // The holder starts empty, so the ImageView is looked up again on each call, for new and
        // recycled views alike.
        holder.imageView = convertView.findViewById(R.id.iv_imgg);
        holder.imageView.setImageResource(icons[position]);

        return convertView;
    }

    public static class ImageHolder {
        ImageView imageView;
    }
}
