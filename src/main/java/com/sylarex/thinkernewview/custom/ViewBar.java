/*
 * Inflates the bar layout into itself and reads its title and right text from the layout
 * attributes. It wires click handlers that look up the current listeners only when a click
 * happens, so listeners set or replaced later still apply.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Top bar: a back button on the left, a title, and a right image and a right text that share one
 * listener. The title comes from android:text and the right text from rightText in the layout.
 * Without a left listener, back finishes the host Activity.
 */
public class ViewBar extends RelativeLayout {

    public interface LeftListener {
        void leftClick();
    }

    public interface RightListener {
        void rightClick();
    }

    private TextView left, title, rightText;
    private ImageView rightImg;
    private LeftListener leftListener;
    private RightListener rightListener;

    public ViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout's views children of the bar, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_bar, this);
        setBackgroundResource(R.color.bar_background);
        left = (TextView) findViewById(R.id.view_bar_left);
        title = (TextView) findViewById(R.id.view_bar_title);
        rightText = (TextView) findViewById(R.id.view_bar_right_text);
        rightImg = (ImageView) findViewById(R.id.view_bar_right_img);
        // Ids in ascending order, as obtainStyledAttributes needs them.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, R.attr.rightText});
        // An attribute left out of the layout gives null, which TextView shows as empty text.
        title.setText(a.getText(0));
        rightText.setText(a.getText(1));
        a.recycle();

        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener, when set, replaces the default finish, and passing null to
                // setLeftClick restores it. Finishing needs the context to be an Activity;
                // otherwise the click does nothing.
                if (leftListener != null) {
                    leftListener.leftClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // One instance serves both right views, so a tap on either calls the same rightClick. With
        // no listener set, the tap is ignored.
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.rightClick();
                }
            }
        };
        rightText.setOnClickListener(right);
        rightImg.setOnClickListener(right);
    }

    public void setLeftClick(LeftListener listener) {
        leftListener = listener;
    }

    public void setRightClick(RightListener listener) {
        rightListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space in the bar.
     */
    public void setLeftIsvisible(boolean visible) {
        left.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setrightTextIsvisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setrightImgIsvisible(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setrightText(int resId) {
        rightText.setText(resId);
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }
}
