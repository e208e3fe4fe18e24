package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for rows of one layout. The caller's list is kept by reference, so its changes show
 * after notifyDataSetChanged(). Subclasses fill a row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mItemLayoutId;
    private List<T> mDatas;
    /** Position → the row view last returned for it. */
    private final Map<Integer, View> mView = new HashMap<Integer, View>();

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public Map<Integer, View> getmView() {
        return mView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        mView.put(position, holder.getConvertView());
        return holder.getConvertView();
    }
}
