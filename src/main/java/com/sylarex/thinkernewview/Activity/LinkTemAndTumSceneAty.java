/*
 * Reads a whole-number limit from one text field. Either of the two buttons stores it as the
 * scene's condition through LinkSylaRexConditionDev.addCondition, which also sets result 201 and
 * closes the screen. The "conditionType" extra picks the title here and is read again by
 * addCondition when storing.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Humidity ("conditionType" 0) or temperature (1) condition of a linkage scene: the scene host's
 * reading above or below a value. Returns result 201.
 */
public class LinkTemAndTumSceneAty extends Activity implements View.OnClickListener {
	private EditText value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_link_tem_hum);
		((ViewBar) findViewById(R.id.topbar)).setTitleText(
				getIntent().getIntExtra("conditionType", 0) == 0 ? R.string.text_hum : R.string.text_tem);
		value = (EditText) findViewById(R.id.link_value);
		findViewById(R.id.link_above).setOnClickListener(this);
		findViewById(R.id.link_below).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		byte limit;
		try {
			// Byte.parseByte only accepts whole numbers from -128 to 127, so an empty field,
			// "25.5" or "200" throws and shows the hint without storing anything; trim lets " 30 "
			// through as 30.
			limit = Byte.parseByte(value.getText().toString().trim());
		} catch (NumberFormatException e) {
			ToastUtils.show(this, R.string.devices_link_value);
			return;
		}
		// The host's own device id with slave id 0 makes the host's reading the compared source;
		// for example link_above with "30" stores compare 1 and value 30.
		LinkSylaRexConditionDev.addCondition(this, GlobalVariable.mSceneHost.getDevId(), (byte) 0,
				(byte) (v.getId() == R.id.link_above ? 1 : 2), limit);
	}
}
