/*
 * Fills a name field and a page-count radio group from the current remote. On the title bar's done
 * button it checks the name, rebuilds the RoomButtonInfo with the new name and pages, and hands it
 * to the rooms handle. Only when that call returns 0 is the global remote replaced, the broadcast
 * sent and the screen closed.
 */
package com.sylarex.thinkernewview.rc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gl.RoomButtonInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Changes the name and the number of pages (1 to 3 screens) of the remote in
 * GlobalVariable.mCurrentRoomInfo.roomButtonInfo, then broadcasts "refreshName".
 */
public class ChangeRCProperties extends Activity {

	private EditText nameEdit;
	private RadioGroup pagesGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_change_rc_properties);
		RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		nameEdit = (EditText) findViewById(R.id.rc_name);
		nameEdit.setText(button.getRoomButtonName());
		pagesGroup = (RadioGroup) findViewById(R.id.rc_pages);
		((RadioButton) pagesGroup.getChildAt(button.getRoomButtonRcPages() - 1)).setChecked(true);
		ViewBar topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setrightText(R.string.text_done);
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});
	}

	/** Names are limited to 24 bytes, as on the room screen. */
	private void save() {
		String name = nameEdit.getText().toString();
		if (name.isEmpty()) {
			ToastUtils.show(this, R.string.text_input_blank);
			return;
		}
		// The limit counts encoded bytes, not characters, so a name made of multi-byte characters
		// is refused sooner.
		if (name.getBytes().length > 24) {
			ToastUtils.show(this, R.string.text_number_limit);
			return;
		}
		// The checked button's index plus one; for example, the second button gives 2 pages.
		byte pages = (byte) (pagesGroup.indexOfChild(findViewById(pagesGroup.getCheckedRadioButtonId())) + 1);
		RoomButtonInfo b = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		// Every other field is copied unchanged from the current remote.
		RoomButtonInfo changed = new RoomButtonInfo(b.getRoomButtonId(), b.getRoomButtonOrder(),
				b.getRoomButtonType(), b.getRoomButtonSubtype(), name, b.getRoomButtonHasCustomPicture(),
				b.getRoomButtonPicturePath(), b.getRoomButtonHasQuickKey(), b.getRoomButtonHasStudy(),
				b.getRoomButtonSlaveId(), b.getRoomButtonDevMd5(), pages, b.getRoomButtonRcCarrier(),
				b.getRoomButtonRcCodeInfoNeedSave(), b.getRoomButtonRcCodeInfo());
		// On any other result the screen stays open without a message, and the global remote is
		// left as it was.
		if (GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), changed) == 0) {
			GlobalVariable.mCurrentRoomInfo.roomButtonInfo = changed;
			sendBroadcast(new Intent("refreshName"));
			finish();
		}
	}
}
