/*
 * Lays out the keys of the current room's remote at their saved positions, each with its name
 * beneath. An air conditioner library remote gets two on/off keys instead. onClick chooses a path
 * by remote kind: a learned key returns the view itself. Static, TV/set-top box library and air
 * conditioner keys have their code built by pick, libraryCode or pickAirState and stored in the
 * shared ItemExecuteData, and most taps close the screen with a result.
 */
package com.sylarex.thinkernewview.rc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.gl.AcStateInfo;
import com.gl.KeyCtlType;
import com.gl.RcCodeInfo;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.data.ItemExecuteData;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;

/**
 * Picks a key of the remote in GlobalVariable.mCurrentRoomInfo for a scene action. A learned key
 * comes back as GlobalVariable.mCurrentExecuteData.base (result 6). A key whose code the app
 * makes itself - a static remote's key, a TV or set-top box library key (extra "TVSTB"), or an
 * air conditioner library remote switched off or on - comes back in
 * GlobalVariable.ItemExecuteData with the code as the remote sends it (result 16).
 */
public class ActivityRemoteControlChoose extends Activity implements View.OnClickListener {

	private RoomInfo room;
	private RoomButtonInfo button;
	private boolean tvStb;
	private boolean airCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_remote_control_choose);
		// Both globals must be set before this activity starts; they are read once, here.
		room = GlobalVariable.mCurrentRoomInfo.roomInfo;
		button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		tvStb = getIntent().getBooleanExtra("TVSTB", false);
		// Computed once; onClick checks it before any other remote kind.
		airCode = button.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC
				&& button.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal();
		RelativeLayout keysLayout = (RelativeLayout) findViewById(R.id.rc_choose_keys);
		// 18 dp converted to pixels and passed to every key view made here.
		int barSize = DensityUtil.dip2px(this, 18);
		if (airCode) {
			// the air conditioner remote has a panel, not keys: offer "off" (0) and "on" (1)
			String[] names = getResources().getStringArray(R.array.air_scene_name);
			// Example: a screen 1080 wide gives size 270, so the off key spans 135..405 across and
			// the on key 405..675, both 135..405 down.
			int size = GlobalVariable.REALSCREEN_WIDTH / 4;
			for (int i = 0; i < 2; i++) {
				BaseView view = new GYRoundShapeButton(this, true, barSize, KeyCtlType.CTL_ROUND_BTN);
				view.viewName = names[i];
				view.viewState = i;
				view.setPositionRect(size * (i * 2 + 1) / 2, size / 2, size * (i * 2 + 3) / 2, size * 3 / 2);
				show(keysLayout, view);
			}
			// No stored keys are listed for this remote.
			return;
		}
		for (RcKeyInfo key : GlobalVariable.mRoomsHandle.getAllRcKeys(room.getRoomId(), button.getRoomButtonId())) {
			KeyCtlType type = key.getKeyType();
			BaseView view;
			if (type == KeyCtlType.CTL_DIR) {
				view = new GYDirController(this, true, barSize);
			} else if (type == KeyCtlType.CTL_CHANGE_BG) {
				// The key's picture file; for example, room 2, button 5 and key 9 give
				// component_2_5_9.jpg in the files directory.
				view = new PNGView(this, true, barSize, getFilesDir().getAbsolutePath() + "/component_"
						+ room.getRoomId() + "_" + button.getRoomButtonId() + "_" + key.getKeyId() + ".jpg", "");
			} else {
				view = new GYRoundShapeButton(this, true, barSize, type);
			}
			// onClick and libraryKey read rcKeyInfo, so every listed key keeps its own.
			view.rcKeyInfo = key;
			view.viewName = key.getKeyName();
			view.viewType = type.ordinal();
			view.viewRealId = key.getKeyId();
			view.setPositionRect(key.getKeyX(), key.getKeyY(), key.getKeyX() + key.getKeyWidth(),
					key.getKeyY() + key.getKeyHeight());
			show(keysLayout, view);
		}
	}

	/** Places the key at its rect, with its name under it. */
	private void show(RelativeLayout keysLayout, BaseView view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.viewRect.width(),
				view.viewRect.height());
		params.leftMargin = view.viewRect.left;
		params.topMargin = view.viewRect.top;
		keysLayout.addView(view, params);
		view.refreshFont();
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.leftMargin = view.viewRect.left;
		// The name label starts at the key's bottom edge, level with its left edge.
		nameParams.topMargin = view.viewRect.bottom;
		keysLayout.addView(view.nameTextView, nameParams);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		BaseView view = (BaseView) v;
		if (airCode) {
			pickAirState(view);
		} else if (button.getRoomButtonType() == RoomButtonTypeDefine.STATIC_RC) {
			// A static remote's code comes from the key type alone.
			pick(view, GLUtilsFunc.getsendData(view.rcKeyInfo.getKeyType()), view.viewType, 0);
		} else if (tvStb) {
			byte[] code = libraryCode(view);
			// A key with no library code leaves the screen open with no result.
			if (code != null) {
				pick(view, code, view.viewType, 0);
			}
		} else {
			// Only the view goes back, in mCurrentExecuteData; ItemExecuteData is not touched.
			GlobalVariable.mCurrentExecuteData.base = view;
			setResult(6);
			finish();
		}
	}

	/** Returns the key with its code framed for the gateway; keyType 55 / 56 mean on / off. */
	private void pick(BaseView view, byte[] code, int keyType, int tempValue) {
		// The fields of the shared ItemExecuteData object are overwritten in place; no new object
		// is made.
		ItemExecuteData item = GlobalVariable.ItemExecuteData;
		item.base = view;
		// The raw code is wrapped with the room's RF device id and the button type.
		item.data = GLUtilsFunc.sendTestIrCode(code, room.getRfDevId(), button.getRoomButtonType());
		item.keyType = keyType;
		item.tempValue = tempValue;
		setResult(16);
		finish();
	}

	/** The code of the air conditioner's saved state, switched off (viewState 0) or on (1). */
	private void pickAirState(BaseView view) {
		// For example, key file 12 gives ir_12.db; if that database is absent, a toast is shown
		// and no result is set.
		String file = String.format("ir_%d.db", button.getRoomButtonRcCodeInfo().mRcCodeKeyFile);
		if (!getDatabasePath(file).exists()) {
			ToastUtils.show(this, R.string.text_down_irlib_fail);
			return;
		}
		// Mode, temperature, wind and wind direction come from the saved state, so the off and on
		// keys differ only in cOnoff.
		AcStateInfo state = GlobalVariable.mRoomsHandle.getAcState(room.getRoomId(), button.getRoomButtonId());
		ACIRCodePointData pointer = new ACIRCodePointData();
		pointer.cOnoff = view.viewState == 1 ? 0 : 1;
		pointer.cMode = state.mAcStateMode;
		pointer.cTemp = state.mAcStateTemp;
		pointer.cWind = state.mAcStateWind;
		pointer.cWinddir = state.mAcStateWindDir;
		byte[] code = LibRcCodeUtil.getIRLibRealCode(button, new IRLibRCDBManager(this, file), pointer, 0);
		// The on key returns keyType 55 and the off key 56, with the state's temperature as
		// tempValue.
		pick(view, code, view.viewState == 1 ? 55 : 56, pointer.cTemp);
	}

	/** A TV or set-top box library key's code, as the remote screen sends it; null if it has none. */
	private byte[] libraryCode(BaseView view) {
		boolean tv = button.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal();
		int key = libraryKey(view, tv);
		RcCodeInfo info = button.getRoomButtonRcCodeInfo();
		// For example, a TV remote with key file 5 uses tv_005.db, and a set-top box remote uses
		// stb_005.db.
		String file = String.format("%s_%03d.db", tv ? "tv" : "stb", info.mRcCodeKeyFile);
		if (key == 0 || !getDatabasePath(file).exists()) {
			return null;
		}
		IRLibDBManager library = new IRLibDBManager(this);
		// libraryKey counts from 1 and the index lookup takes it from 0; one is then subtracted
		// from the lookup's result to get the row.
		int row = (tv ? library.getP38Index(key - 1) : library.getP64Index(key - 1)) - 1;
		return LibRcCodeUtil.codeTranslate(info.mRcCodeModel,
				new IRLibRCDBManager(this, file).getIRLibKeyCode(row), info.mRcCodeRules);
	}

	/** The library key number of a TV (tv) or set-top box key, numbered as the remote screen does; 0 for none. */
	private static int libraryKey(BaseView view, boolean tv) {
		// Each key type has its own number for a TV and for a set-top box; 0 marks a key that kind
		// of remote lacks.
		switch (view.rcKeyInfo.getKeyType()) {
			case CTL_SWITCH:
				return tv ? 1 : 13;
			case CTL_MUTE:
				return tv ? 38 : 34;
			case CTL_AVTV:
				return tv ? 32 : 0;
			case CTL_VOL_UP:
				return tv ? 34 : 16;
			case CTL_VOL_DOWN:
				return tv ? 35 : 17;
			case CTL_CH_UP:
				return tv ? 24 : 14;
			case CTL_CH_DOWN:
				return tv ? 23 : 15;
			case CTL_MENU:
				return tv ? 30 : 24;
			case CTL_SLEEP:
				return tv ? 5 : 0;
			case CTL_MODE:
				return tv ? 31 : 0;
			case CTL_COLLECT:
				return tv ? 0 : 35;
			case CTL_SET:
				return tv ? 4 : 46;
			case CTL_EXIT:
				return tv ? 0 : 23;
			case CTL_RETURN:
				return tv ? 0 : 29;
			case CTL_DIR:
				// A direction pad is numbered by its viewRealState; any other state gives 0.
				switch (view.viewRealState) {
					case CTL_STATE_UP:
						return tv ? 26 : 18;
					case CTL_STATE_DOWN:
						return tv ? 27 : 19;
					case CTL_STATE_LEFT:
						return tv ? 28 : 20;
					case CTL_STATE_RIGHT:
						return tv ? 29 : 21;
					case CTL_STATE_CENTER:
						return tv ? 33 : 22;
					default:
						return 0;
				}
			case CTL_ROUND_BTN:
				// Only single-character names 0 to 9 count: "7" gives 12 on a TV and 7 on a
				// set-top box, and "0" gives 16 and 10.
				int digit = view.viewName.length() == 1 ? "0123456789".indexOf(view.viewName) : -1;
				if (digit < 0) {
					return 0;
				}
				return tv ? (digit == 0 ? 16 : digit + 5) : (digit == 0 ? 10 : digit);
			default:
				return 0;
		}
	}
}
