// Stands in for the camera QR-code scanner: there is no camera here, so the user (or a test)
// types the code's text and OK returns it as extra "QR_STR".
package com.videogo.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.qeelink.thksmart.R;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_capture);
        // what the code is for, e.g. ScanType.LOGIN
        Log.e("CaptureActivity", "ScanType:" + getIntent().getIntExtra("ScanType", 0));
        findViewById(R.id.qr_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((EditText) findViewById(R.id.qr_text)).getText().toString();
                setResult(RESULT_OK, new Intent().putExtra("QR_STR", text));
                finish();
            }
        });
    }
}
