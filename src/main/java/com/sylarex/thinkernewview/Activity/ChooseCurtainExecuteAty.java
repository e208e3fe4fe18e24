/*
 * The seek bar starts at the curtainProgress extra (0 if absent), and every change relabels it
 * through showValue. The right top-bar button returns the current progress as a byte and closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;

/**
 * Sets the curtain position of a scene action. The editors name the action by how far the curtain
 * is closed, 100 - progress, so the label shows the same figure. Returns result 105 {progress}.
 */
public class ChooseCurtainExecuteAty extends Activity {
	private SeekBar seekBar;
	private TextView value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_curtain);
		value = (TextView) findViewById(R.id.curtain_value);
		seekBar = (SeekBar) findViewById(R.id.curtain_seek);
		// The listener is attached before the initial progress is set, so a nonzero starting value
		// is labelled through onProgressChanged.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				showValue();
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		seekBar.setProgress(getIntent().getByteExtra("curtainProgress", (byte) 0));
		// setProgress calls the listener only when the value changes, so this call labels the
		// default start at 0, which would otherwise show no figure.
		showValue();
		ViewBar topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				// Progress is sent as a byte, the same type this screen reads for curtainProgress.
				setResult(105, new Intent().putExtra("progress", (byte) seekBar.getProgress()));
				finish();
			}
		});
	}

	private void showValue() {
		// For example, progress 30 is shown as closed 70%, and progress 0 as closed 100%.
		value.setText(getString(R.string.text_door_close) + (100 - seekBar.getProgress()) + "%");
	}
}
