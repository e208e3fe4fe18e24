package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * App lock. Extra "key" picks the job: "isSetLockKey" stores a new key (result 1001, or 1002 when
 * left), "isCloseLockKey" checks the key before the lock is turned off (1005, or 1006 when left),
 * "isLockChange" replaces the key. Without the extra (the start with the lock on) the right key
 * opens the main screen.
 */
public class SafeLockActivity extends Activity implements View.OnClickListener {
    private String key;
    private EditText etOldKey;
    private EditText etNewKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_safe_lock);
        key = getIntent().getStringExtra("key");
        etOldKey = (EditText) findViewById(R.id.et_old_key);
        etNewKey = (EditText) findViewById(R.id.et_new_key);
        TextView hint = (TextView) findViewById(R.id.lock_hint);
        findViewById(R.id.lock_ok).setOnClickListener(this);
        if ("isSetLockKey".equals(key)) {
            // Leaving without a key keeps the lock off.
            setResult(1002);
            hint.setText(R.string.text_lock_set_key);
            etOldKey.setVisibility(View.GONE);
        } else if ("isLockChange".equals(key)) {
            hint.setText(R.string.text_lock_change_key);
        } else {
            if ("isCloseLockKey".equals(key)) {
                setResult(1006);
            }
            hint.setText(R.string.text_lock_input_key);
            etNewKey.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String oldKey = etOldKey.getText().toString();
        String newKey = etNewKey.getText().toString();
        if (!"isSetLockKey".equals(key)
                && !oldKey.equals(GlobalVariable.settings.getString("lockKey", ""))) {
            ToastUtils.show(this, R.string.text_lock_key_wrong);
            return;
        }
        if ("isSetLockKey".equals(key) || "isLockChange".equals(key)) {
            if (newKey.length() == 0) {
                ToastUtils.show(this, R.string.text_lock_key_empty);
                return;
            }
            GlobalVariable.settings.edit().putString("lockKey", newKey).commit();
            setResult(1001);
        } else if ("isCloseLockKey".equals(key)) {
            setResult(1005);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
