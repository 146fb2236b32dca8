/*
 * Backs a ListView with a list of LstItem entries: the count and the items come straight from the
 * list, and the row id is the position. A row is inflated from row_link only when no recycled view
 * is passed in. Each row is then filled with its item's title, description and image.
 */
package com.zalnelio.veteye;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * ListView adapter of the links screen: each row shows an item's title, description and image.
 */
public class Ad extends BaseAdapter {
    ArrayList<LstItem> lst;
    LayoutInflater inflater;

    public Ad(ArrayList<LstItem> lst, LayoutInflater inflater) {
        this.lst = lst;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its title, description and image are all set again below,
        // so nothing from its earlier position shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_link, parent, false);
        }
        LstItem item = lst.get(position);
        ((TextView) convertView.findViewById(R.id.link_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.link_des)).setText(item.des);
        ((ImageView) convertView.findViewById(R.id.link_img)).setImageResource(item.img);
        return convertView;
    }
}
