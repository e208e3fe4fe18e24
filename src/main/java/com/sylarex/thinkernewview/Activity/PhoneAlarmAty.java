/*
 * A static text page: it puts a title and a description on the shared aty_text_page layout and has
 * no input or state.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;

/** Explains the phone-leave voice alarm, whose switch is on the More tab. */
public class PhoneAlarmAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which Android otherwise rejects
        // with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_text_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_phone_alarm);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.text_phone_alarm_desc);
    }
}
