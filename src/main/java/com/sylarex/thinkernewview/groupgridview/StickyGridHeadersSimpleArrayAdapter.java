package com.sylarex.thinkernewview.groupgridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.AddSaveDevData;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells for devices grouped by their title: each group starts on a new row with its title
 * in the first cell, then the devices (icon and name). Empty cells fill the rows up.
 */
public class StickyGridHeadersSimpleArrayAdapter extends BaseAdapter {

    private static final int FILLER = -1;
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_FILLER = 2;

    private final Context context;
    private final List<AddSaveDevData> items;
    /** Per cell: the item index, FILLER, or for a title cell -2 - index of the group's first item. */
    private final List<Integer> cells = new ArrayList<Integer>();

    public StickyGridHeadersSimpleArrayAdapter(Context context, List<AddSaveDevData> items) {
        this.context = context;
        this.items = items;
    }

    void setNumColumns(int columns) {
        cells.clear();
        String title = null;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).title.equals(title)) {
                title = items.get(i).title;
                fillRow(columns);
                cells.add(-2 - i);
                fillRow(columns);
            }
            cells.add(i);
        }
        fillRow(columns);
        notifyDataSetChanged();
    }

    private void fillRow(int columns) {
        while (cells.size() % columns != 0) {
            cells.add(FILLER);
        }
    }

    /** The item index of a cell (counted over items only), or -1 for a title or empty cell. */
    int itemIndex(int position) {
        return Math.max(cells.get(position), -1);
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public AddSaveDevData getItem(int position) {
        int index = itemIndex(position);
        return index < 0 ? null : items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return cells.get(position) >= 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? TYPE_ITEM : cell == FILLER ? TYPE_FILLER : TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = cells.get(position);
        if (cell == FILLER) {
            return convertView != null ? convertView : new View(context);
        }
        if (cell < 0) {
            TextView header = convertView != null ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(R.layout.sticky_grid_header, parent, false);
            header.setText(items.get(-2 - cell).title);
            return header;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gridview_choose_item, parent, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(items.get(cell).icon);
        ((TextView) view.findViewById(R.id.name)).setText(items.get(cell).name);
        return view;
    }
}
