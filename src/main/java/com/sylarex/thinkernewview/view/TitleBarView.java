package com.sylarex.thinkernewview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Title bar of the remote screen: a left button (text or picture), a title, and on the right a
 * text button or a picture button, whichever was set last.
 */
public class TitleBarView extends RelativeLayout {

    private Button btnLeft, btnRightText;
    private ImageButton btnRight;
    private TextView title;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar_view, this);
        setBackgroundResource(R.color.bar_background);
        btnLeft = (Button) findViewById(R.id.title_bar_left);
        title = (TextView) findViewById(R.id.title_bar_title);
        btnRightText = (Button) findViewById(R.id.title_bar_right_text);
        btnRight = (ImageButton) findViewById(R.id.title_bar_right);
    }

    /** Visibility (View.VISIBLE / GONE …) of the left button, title, right text and right picture. */
    public void setCommonTitle(int left, int center, int rightText, int right) {
        btnLeft.setVisibility(left);
        title.setVisibility(center);
        btnRightText.setVisibility(rightText);
        btnRight.setVisibility(right);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setBtnLeftText(int resId) {
        btnLeft.setBackgroundResource(0);
        btnLeft.setText(resId);
    }

    public void setBtnLeft(int drawableId) {
        btnLeft.setText("");
        btnLeft.setBackgroundResource(drawableId);
    }

    public void setBtnRightText(int resId) {
        btnRightText.setText(resId);
        btnRightText.setVisibility(VISIBLE);
        btnRight.setVisibility(GONE);
    }

    public void setBtnRight(int drawableId) {
        btnRight.setImageResource(drawableId);
        btnRight.setVisibility(VISIBLE);
        btnRightText.setVisibility(GONE);
    }

    public void setBtnLeftOnclickListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    /** Both right buttons share the listener. */
    public void setBtnRightOnclickListener(OnClickListener listener) {
        btnRight.setOnClickListener(listener);
        btnRightText.setOnClickListener(listener);
    }

    /** Shows the popup just below the bar. */
    public void setPopWindow(PopupWindow popupWindow, TitleBarView bar) {
        popupWindow.showAsDropDown(bar);
    }

    /** The edit menu's popup; it opens below the bar like the other. */
    public void setPopWindowLeft(PopupWindow popupWindow, TitleBarView bar) {
        setPopWindow(popupWindow, bar);
    }
}
