package com.sylarex.thinkernewview.Interface;

import android.view.View;

/** Taps on a RecyclerView, see {@link com.sylarex.thinkernewview.listener.RecyclerItemClickListener}. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onSectionItemClick(View view, int position, int section);

    /** A tap on the list but on no item. */
    void onOutSideClick();
}
