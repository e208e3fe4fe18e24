package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

/** Tells how many of the gateway's devices have new firmware waiting. */
public class FirmwareUpdataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_text_page);
        ((ViewBar) findViewById(R.id.topbar)).settilteText(R.string.text_firmware_update);
        int count = GlobalVariable.mDeviceHandle.getNeedUpdateDevList().size();
        ((TextView) findViewById(R.id.page_text)).setText(count == 0
                ? getString(R.string.text_firmware_newest) : getString(R.string.text_firmware_count, count));
    }
}
