/*
 * Hosts FragmentRemoteControl in rc_content, giving it the title bar and the content layout. It
 * routes the crop library's pick and crop results to the fragment: a picked image starts a crop,
 * and a crop result is passed on.
 */
package com.sylarex.thinkernewview.rc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.LinearLayout;

import com.soundcloud.android.crop.Crop;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.view.TitleBarView;

/**
 * Shows the remote of GlobalVariable.mCurrentRoomInfo.roomButtonInfo. Pictures the remote picks
 * and crops come back here and are handed to it.
 */
public class ActivityRemoteControl extends FragmentActivity {

	private FragmentRemoteControl fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which fixes the window's features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_remote_control);
		LinearLayout content = (LinearLayout) findViewById(R.id.rc_content);
		fragment = new FragmentRemoteControl((TitleBarView) findViewById(R.id.title_bar), content);
		getSupportFragmentManager().beginTransaction().add(R.id.rc_content, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick starts a crop; crop results are passed on with any result code,
		// so the fragment also sees cancels and errors.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			fragment.beginCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			fragment.handleCrop(resultCode, data);
		}
	}
}
