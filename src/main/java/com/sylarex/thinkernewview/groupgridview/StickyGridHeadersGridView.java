/*
 * Lays out a StickyGridHeadersSimpleArrayAdapter in a fixed column count read from the layout. It
 * shares that count with the adapter so each title starts a new row, and clicks reach the caller
 * as item indexes.
 */
package com.sylarex.thinkernewview.groupgridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView for a {@link StickyGridHeadersSimpleArrayAdapter}: the grid keeps the column count
 * of android:numColumns (a number), and item clicks report the item index, not counting title
 * and empty cells.
 */
public class StickyGridHeadersGridView extends GridView {

    private final int columns;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        // getInt falls back to 1 when the attribute is absent, and Math.max also turns auto_fit
        // (-1) or 0 into one column.
        columns = Math.max(1, a.getInt(0, 1));
        a.recycle();
        setNumColumns(columns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ((StickyGridHeadersSimpleArrayAdapter) adapter).setNumColumns(columns);
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter disables title and filler cells, so the index passed here (as both
                // position and id) is an item's.
                int index = ((StickyGridHeadersSimpleArrayAdapter) getAdapter()).itemIndex(position);
                listener.onItemClick(parent, view, index, index);
            }
        });
    }
}
