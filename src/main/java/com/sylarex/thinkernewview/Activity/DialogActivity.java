package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gl.DevInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Alarm dialog opened from the main screen's alarm button (action "showAlarmingView"). Shows which
 * device (extra "id") raised the alarm.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_alarm_dialog);
        int devId = getIntent().getIntExtra("id", 0);
        // A device the list does not know is shown by its id.
        String name = String.valueOf(devId);
        for (DevInfo dev : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
            if (dev.getDevId() == devId) {
                name = dev.getDevName();
            }
        }
        ((TextView) findViewById(R.id.alarm_text)).setText(getString(R.string.text_device_alarming, name));
        findViewById(R.id.alarm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        GlobalVariable.mDialogActivity = false;
        super.onDestroy();
    }
}
