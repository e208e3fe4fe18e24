/*
 * Wraps one inflated row view. The holder is stored as the view's tag, so a recycled row gives
 * back its holder and its cache of child views instead of searching them again. The setters return
 * the holder so calls can be chained.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of a {@link CommonAdapter}. Views are cached by their layout id, so a view whose id the
 * row later changes is still found under the original id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get relies on this tag. A convertView not made here has no holder tag, so get returns
        // null or the cast fails.
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        // Decodes a new Bitmap from the resource on every call, unlike setImageResource.
        view.setImageBitmap(BitmapFactory.decodeResource(view.getResources(), drawableId));
        return this;
    }

    public ViewHolder setBackground(int viewId, int drawableId) {
        getView(viewId).setBackgroundResource(drawableId);
        return this;
    }
}
