/*
 * Feeds a list or grid with one row per entry of icons, each row showing icons[i] as an image and
 * labels[i] as text from the effects_list_item layout. getCount takes its size from icons alone,
 * so labels must hold at least as many entries. getView also expects the context to be an
 * Activity, because it uses that activity's layout inflater directly.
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

public class EffectsAdapter extends BaseAdapter {
    Context context;
    Integer[] icons;
    String[] labels;

    public EffectsAdapter(Context mContext, Integer[] mIcons, String[] mLabels) {
        this.context = mContext;
        this.icons = mIcons;
        this.labels = mLabels;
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

        // A new row is inflated on every call and the incoming convertView is replaced, so the
        // holder below only groups the two views for this call and is never stored in a tag.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.effects_list_item,
                parent, false);
        EffectHolder holder = new EffectHolder();

        holder.iconView = convertView.findViewById(R.id.iv_effects_img);
        holder.titleView = convertView.findViewById(R.id.tv_effects_txt);
        holder.iconView.setImageResource(icons[position]);
        holder.titleView.setText(labels[position]);
        return convertView;
    }

    static class EffectHolder {
        ImageView iconView;
        TextView titleView;
    }
}
