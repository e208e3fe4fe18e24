// Stands in for the Ezviz SDK demo widget: title bar with an optional back button.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qeelink.thksmart.R;

public class TitleBar extends LinearLayout {
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void addBackButton(View.OnClickListener listener) {
        Button back = new Button(getContext());
        back.setText(R.string.text_back);
        back.setOnClickListener(listener);
        addView(back, 0);
    }
}
