package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.util.AlarmInfoUtil;

/**
 * Alarm dialog opened from the main screen's alarm button or a host of the security tab (action
 * "showAlarmingView"). Shows which device (extra "id") raised the alarm.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_alarm_dialog);
        String name = AlarmInfoUtil.hostName(getIntent().getIntExtra("id", 0));
        ((TextView) findViewById(R.id.alarm_text)).setText(getString(R.string.text_device_alarming, name));
        // The alarm is seen: the main screen hides its alarm button.
        sendBroadcast(new Intent("showAlarmingView"));
        findViewById(R.id.alarm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
