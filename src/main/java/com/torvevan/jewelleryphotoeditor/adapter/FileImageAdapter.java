/*
 * Shows image files as grid or list cells, one per name in filePaths, loading each file from a
 * folder named after the app_name string under external storage. Cells are recycled: a FileHolder
 * holding the cell's ImageView is created once per inflated view and kept in its tag, and each
 * getView call only reloads the drawable.
 */
package com.torvevan.jewelleryphotoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvevan.jewelleryphotoeditor.R;

import java.io.File;

public class FileImageAdapter extends BaseAdapter {

    Context context;
    String[] filePaths;
    LayoutInflater inflater;

    public FileImageAdapter(Context context,String[] filePaths){
        this.context=context;
        this.filePaths=filePaths;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        return filePaths.length;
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
        FileHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.list_grid_view_imgs,parent,false);
            holder=new FileHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder=(FileHolder)convertView.getTag();
        }
        // If loading throws, the exception is printed and the cell is still returned, keeping
        // whatever image a recycled view last showed.
        try {
            // The folder path is rebuilt on every call; for a name such as a.png the result is the
            // external storage root, then the app_name folder, then /a.png.
            String dirpath = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name)).getPath()+"/";
            Drawable d = Drawable.createFromPath(dirpath+filePaths[position]);
            holder.imageView.setImageDrawable(d);
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    private class FileHolder{
        ImageView imageView;

        public FileHolder(View view){
            imageView=view.findViewById(R.id.iv_list_view_imgs);
        }
    }
}
