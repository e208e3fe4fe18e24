/*
 * Shows a single message with two buttons. Both buttons close the screen, and only the confirm
 * button first starts FirmwareUpdataActivity.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Opened by the gateway's "FirmwareNeedUpdata" (action "UPDATE_HINT_USER_MAKE_SURE"): tells how
 * many devices have new firmware; confirm opens the firmware screen, cancel leaves it for later.
 */
public class MakeSuerFlagDialogAty extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The count is read once from getNeedUpdateDevList when the screen is created, so it does
        // not change while the dialog stays open; an empty list shows 0.
        setContentView(R.layout.aty_firmware_confirm);
        ((TextView) findViewById(R.id.firmware_text)).setText(getString(R.string.text_firmware_confirm,
                GlobalVariable.mDeviceHandle.getNeedUpdateDevList().size()));
        findViewById(R.id.firmware_ok).setOnClickListener(this);
        findViewById(R.id.firmware_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // finish() runs for either button, after the firmware screen has been started when the
        // button is the confirm button.
        if (v.getId() == R.id.firmware_ok) {
            startActivity(new Intent(this, FirmwareUpdataActivity.class));
        }
        finish();
    }
}
