/*
 * The caller must set GlobalVariable.actionInfo before starting this screen. The fields are filled
 * from the global or the host-scene part of that item, chosen by the GLOBAL extra. The top bar's
 * right button runs save(), which validates the input and sends the change through
 * GlobalVariable.mMacroHandle. Only a zero return passes the result back and closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Edits the name and delay of a stored scene action (GlobalVariable.actionInfo), saves them on the
 * gateway and returns result 102 {position, delay, name}.
 */
public class ActionEditAty extends Activity {
	private EditText name, delay;
	private ExecuteItem item;
	private boolean global;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_action_edit);
		// GLOBAL decides both which half of ExecuteItem is read here and which gateway call save()
		// makes later, so the two always agree.
		global = getIntent().getBooleanExtra("GLOBAL", false);
		item = GlobalVariable.actionInfo;
		name = (EditText) findViewById(R.id.action_name);
		delay = (EditText) findViewById(R.id.action_delay);
		if (global) {
			name.setText(item.glGlobalMacroActionInfo.getGlobalMacroActionName());
			delay.setText(item.glGlobalMacroActionInfo.getGlobalMacroActionDelay() + "");
		} else {
			name.setText(item.glMacroActionInfo.getActionName());
			delay.setText(item.glMacroActionInfo.getActionDelay() + "");
		}
		ViewBar topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});
	}

	private void save() {
		String newName = name.getText().toString().trim();
		String newDelay = delay.getText().toString().trim();
		if (newName.length() == 0) {
			ToastUtils.show(this, R.string.text_input_blank);
			return;
		}
		// Action names have the same 24-unit limit as in the editors.
		if (ByteUtil.Stringlength(newName) > 24) {
			ToastUtils.show(this, R.string.text_number_limit);
			return;
		}
		if (newDelay.length() == 0) {
			ToastUtils.show(this, R.string.text_input_dalay);
			return;
		}
		short seconds = Short.parseShort(newDelay);
		int ret;
		if (global) {
			ret = GlobalVariable.mMacroHandle.globalMacroActionChange(item.glGlobalMacroActionInfo, newName, seconds);
		} else {
			// A host-scene action is identified by the scene host's device id and the macro id in
			// GlobalVariable.mCurrentRoomInfo, so both must refer to the scene being edited.
			ret = GlobalVariable.mMacroHandle.macroActionChange(GlobalVariable.mSceneHost.getDevId(),
					GlobalVariable.mCurrentRoomInfo.macroId, item.glMacroActionInfo, newName, seconds);
		}
		// Any nonzero return counts as failure, and the screen stays open so the user can try
		// again.
		if (ret != 0) {
			ToastUtils.show(this, R.string.text_control_fail);
			return;
		}
		Intent data = new Intent();
		// The position is echoed from the incoming extra (0 if absent) so the caller knows which
		// row to update. The delay goes back as text, so 5 seconds is sent as "5".
		data.putExtra("position", getIntent().getIntExtra("position", 0));
		data.putExtra("delay", seconds + "");
		data.putExtra("name", newName);
		setResult(102, data);
		finish();
	}
}
