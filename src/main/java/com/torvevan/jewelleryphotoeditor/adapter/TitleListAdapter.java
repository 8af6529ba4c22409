/*
 * Builds one row per icon, pairing icons[i] with titles[i] in the list_main_hlist_item layout. The
 * item count comes from icons alone, so titles must be at least as long, and the context must be
 * an Activity since its layout inflater is used directly.
 */
package com.torvevan.jewelleryphotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevan.jewelleryphotoeditor.R;

public class TitleListAdapter extends BaseAdapter {

    Context context;
    Integer[] icons;
    String[] titles;



    public TitleListAdapter(Context mContext, Integer[] mIcons, String[] mTitles) {

        this.context = mContext;
        this.icons = mIcons;
        this.titles = mTitles;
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

        // Every call inflates a new row and drops the recycled convertView, so ItemHolder is
        // filled only for this call and never stored in a tag.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_main_hlist_item,
                parent, false);
        ItemHolder holder = new ItemHolder();

        holder.iconView = convertView.findViewById(R.id.iv_tr_img);
        holder.titleView = convertView.findViewById(R.id.tv_tr_titles);
        holder.iconView.setImageResource(icons[position]);
        holder.titleView.setText(titles[position]);
        return convertView;
    }

    static class ItemHolder {
        ImageView iconView;
        TextView titleView;
    }
}
