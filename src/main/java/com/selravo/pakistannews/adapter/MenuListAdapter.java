/*
 * Turns three parallel arrays of resource ids into drawer rows inflated from drawer_list_item, one
 * row for each position.
 */
package com.selravo.pakistannews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.pakistannews.R;

/**
 * Drawer rows: one title, subtitle and icon a row.
 */
public class MenuListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * String resource ids. This array's length alone sets the row count, so subtitle and icon need
     * at least as many entries.
     */
    private final int[] title;
    private final int[] subtitle;
    private final int[] icon;

    public MenuListAdapter(Context context, int[] title, int[] subtitle, int[] icon) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public int getCount() {
        return title.length;
    }

    /**
     * Gives the title's resource id as an Integer, not its text.
     */
    public Object getItem(int position) {
        return title[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is offered. All three views are set again below, so
        // none of a reused row's old content remains.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        ((TextView) row.findViewById(R.id.title)).setText(title[position]);
        ((TextView) row.findViewById(R.id.subtitle)).setText(subtitle[position]);
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(icon[position]);
        return row;
    }
}
