package com.sylarex.thinkernewview.util;

import android.app.Activity;

import com.gl.PlugCtrlState;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.data.ExecuteItem;

import java.util.ArrayList;

public class SceneUtils {

	/**
	 * Fills items with the on / off / cancel menu for the Wi-Fi plug row at position. On or off
	 * sets the row's plug state and names, as a plug result (64) does, and refreshes the list.
	 */
	public static void editSwitchCustom(ArrayList<DialogItem> items, final int position, final Activity activity,
			final ArrayList<ExecuteItem> rows, final CommonAdapter<ExecuteItem> adapter) {
		items.clear();
		for (final boolean isOn : new boolean[]{true, false}) {
			final int text = isOn ? R.string.text_lock_status_open : R.string.text_switch_off;
			items.add(new DialogItem(text, isOn ? R.layout.custom_dialog_flat_top_normal
					: R.layout.custom_dialog_flat_bottom_normal) {
				@Override
				public void onClick() {
					ExecuteItem row = rows.get(position);
					String describe = activity.getString(text);
					row.plugState = new PlugCtrlState(true, false, false, false, isOn, false, false, false);
					row.mActionName = row.getmButtonInfo().getRoomButtonName() + "-" + describe;
					// Past the gateway's 24-byte limit only the button name is kept.
					if (ByteUtil.Stringlength(row.mActionName) > 24) {
						row.mActionName = row.getmButtonInfo().getRoomButtonName();
					}
					row.ShowName = describe;
					row.isOk = true;
					adapter.notifyDataSetChanged();
					super.onClick();
				}
			});
		}
		items.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}
}
