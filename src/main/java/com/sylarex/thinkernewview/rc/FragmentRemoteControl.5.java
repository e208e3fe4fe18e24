package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.AcStateInfo;
import com.gl.RoomButtonInfo;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {
	private List<BaseView> allBaseViews;

	private MyScrollView sv;
	private RelativeLayout svChild;

	private ACIRCodePointData pointer;
	private int clickStatus;

	/**
	 * Builds the air-conditioner remote panel from the saved AC state and wires
	 * the handlers for switch, mode, wind direction, wind speed and temperature.
	 */
	public void setLibViewsLayout(final RoomButtonInfo buttonInfo) {
		Log.e("FragmentRemoteControl", " setLibViewsLayout");
		// Ids are captured as finals so the listeners send and store against the button this panel
		// was built for.
		final int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		final int buttonId = buttonInfo.getRoomButtonId();
		pointer = new ACIRCodePointData();
		// 查找是否已经存储过状态
 		AcStateInfo acState = GlobalVariable.mRoomsHandle
				.getAcState(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
						buttonInfo.getRoomButtonId());
		pointer.cOnoff = acState.mAcStateSwitch;
		pointer.cMode = acState.mAcStateMode;
		pointer.cTemp = acState.mAcStateTemp;
		pointer.cWind = acState.mAcStateWind;
		pointer.cWinddir = acState.mAcStateWindDir;

		float acScreenWRatio = 0.94722223f;
		float acScreenHRatio = 0.38333333f;
		float acTempWRatio = 0.22006641f;
		float acTempHRatio = 0.46313727f;
		float acRoundRatio = 0.19722222f;

		// Side margin splits the unused width evenly. For 1080x1920: screen width 1023, margin 28,
		// screen height 735.
		int acScreenMargin = (int) ((GlobalVariable.REALSCREEN_WIDTH - GlobalVariable.REALSCREEN_WIDTH * acScreenWRatio) / 2f);
		int acScreenH = (int) (GlobalVariable.REALSCREEN_HEIGHT * acScreenHRatio);
		int acTempH = (int) (GlobalVariable.REALSCREEN_HEIGHT * acTempHRatio);
		// Centres the temperature control vertically in the space below the screen panel. For
		// 1080x1920: tempH 889, margin (1920-889-28-735)/2 = 134.
		int acTempMargin = (int) ((GlobalVariable.REALSCREEN_HEIGHT - acTempH - acScreenMargin - acScreenH) / 2f);
		int acTempW = (int) (GlobalVariable.REALSCREEN_WIDTH * acTempWRatio);
		int acRound = (int) (GlobalVariable.REALSCREEN_WIDTH * acRoundRatio);

		// Two stacked round buttons leave three vertical gaps below the screen panel. For
		// 1080x1920: round 212, gap (1920-424-735-28)/3 = 244.
		int acRoundMarginH = (int) ((GlobalVariable.REALSCREEN_HEIGHT - acRound * 2 - acScreenH - acScreenMargin) / 3f);
		// Width left after two buttons and the temperature control is split by four. For 1080:
		// (1080-424-237)/4 = 104.
		int acRoundMarginW = (int) ((GlobalVariable.REALSCREEN_WIDTH - acRound * 2 - acTempW) / 4f);

		int acTempX = (int) ((GlobalVariable.REALSCREEN_WIDTH - acTempW) / 2f);
		int acTempY = GlobalVariable.REALSCREEN_HEIGHT - acTempH - acTempMargin;

		int acRound1X = acRoundMarginW;
		// Puts the lower button one gap above the bottom edge. For 1080x1920: upper row y 1008,
		// lower row y 1464, lower row bottom 1676.
		int acRound1Y = GlobalVariable.REALSCREEN_HEIGHT - acRound * 2 - acRoundMarginH * 2;

		int acRound2X = acRoundMarginW;
		int acRound2Y = acRound1Y + acRound + acRoundMarginH;

		// The right column mirrors the left: 1080-212-104 = 764.
		int acRound3X = GlobalVariable.REALSCREEN_WIDTH - acRound - acRoundMarginW;
		int acRound3Y = GlobalVariable.REALSCREEN_HEIGHT - acRound * 2 - acRoundMarginH * 2;

		int acRound4X = GlobalVariable.REALSCREEN_WIDTH - acRound - acRoundMarginW;
		int acRound4Y = acRound3Y + acRound + acRoundMarginH;

		// 布局实例化
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		final View acPanel = mInflater
				.inflate(R.layout.irlib_ac_panel_view, null);
		final View acSW = mInflater.inflate(R.layout.irlib_ac_switch_btn, null);
		final View acModel = mInflater.inflate(R.layout.irlib_ac_model_btn,
				null);
		final View acWindDir = mInflater.inflate(R.layout.irlib_ac_winddir_btn,
				null);
		final View acWindSpeed = mInflater.inflate(
				R.layout.irlib_ac_windspeed_btn, null);
		mInflater.inflate(R.layout.irlib_ac_tem_add_btn,
				null);
		mInflater.inflate(
				R.layout.irlib_ac_tem_reduce_btn, null);
		final View acTemperature = mInflater.inflate(
				R.layout.irlib_ac_temperature_btn, null);
		final TextView tvTemperature = (TextView) acPanel
				.findViewById(R.id.irlib_tv_temperature);
		final ImageView ivDir=(ImageView) acPanel.findViewById(R.id.irlib_iv_winddir);
		final ImageView ivSpeed=(ImageView) acPanel.findViewById(R.id.irlib_iv_windspeed);
		final ImageView ivModel=(ImageView) acPanel.findViewById(R.id.irlib_iv_model);
		// A switch value of 1 shows a blank panel ("--" and no icons). Any other value shows the
		// temperature and the status icons.
		if (pointer.cOnoff == 1) {
			tvTemperature.setText("--"+ getString(R.string.text_irlib_temperature_letter));
			ivDir.setBackgroundDrawable(null);
			ivSpeed.setBackgroundDrawable(null);
			ivModel.setBackgroundDrawable(null);
		} else {
			tvTemperature.setText(pointer.cTemp
				 + getString(R.string.text_irlib_temperature_letter));
			changeStatusLogo(pointer,ivModel,ivDir,ivSpeed);
		}

		acSW.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The new switch state is stored through mRoomsHandle before the code is sent, and
				// the display follows the same rule as at setup.
				if (pointer.cOnoff == 1) {
					pointer.cOnoff = 0;
					GlobalVariable.mRoomsHandle.updateAcSwitchState(
						roomId,
						buttonId, (byte) 0);
					tvTemperature.setText(pointer.cTemp
						+ getString(R.string.text_irlib_temperature_letter));
					changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
				} else {
					pointer.cOnoff = 1;
					GlobalVariable.mRoomsHandle.updateAcSwitchState(
							roomId,
							buttonId, (byte) 1);
					tvTemperature.setText("--"
						+ getString(R.string.text_irlib_temperature_letter));
					ivDir.setBackgroundDrawable(null);
					ivSpeed.setBackgroundDrawable(null);
					ivModel.setBackgroundDrawable(null);
				}
				// cKey records which key was pressed (0 switch, 1 mode, 3 wind speed, 4 wind
				// direction) and is set before sendIRLibCode is called.
				pointer.cKey = 0;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
			}
		});

		acModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode cycles 0..4, then wraps to 0.
				if (pointer.cMode == 4) {
					pointer.cMode = 0;
				} else {
					pointer.cMode++;
				}
				GlobalVariable.mRoomsHandle.updateAcMode(
					roomId, buttonId, (byte) pointer.cMode);
				pointer.cKey = 1;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
				changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
			}
		});

		// 给各按钮添加监听事件
		acWindDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wind direction cycles 0..4, then wraps to 0.
				if (pointer.cWinddir == 4) {
					pointer.cWinddir = 0;
				} else {
					pointer.cWinddir++;
				}
				GlobalVariable.mRoomsHandle.updateAcWindDir(
					roomId, buttonId,(byte) pointer.cWinddir);
				pointer.cKey = 4;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
				changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
			}
		});

		acWindSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wind speed cycles 0..3, then wraps to 0.
				if (pointer.cWind == 3) {
					pointer.cWind = 0;
				} else {
					pointer.cWind++;
				}
				GlobalVariable.mRoomsHandle.updateAcWind(
					roomId, buttonId, (byte) pointer.cWind);
				pointer.cKey = 3;
				sendIRLibCode((short) 0, (byte) 0, 0, buttonInfo);
				changeStatusLogo(pointer, ivModel, ivDir, ivSpeed);
			}
		});

		// 文字
		Paint p = new Paint();
		TextView tvSW = new TextView(getActivity());
		tvSW.setText(getActivity().getString(R.string.text_irlib_label_switch));
		tvSW.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvSW.setSingleLine(true);
		// One Paint is reused, so its text size is set from each TextView before measuring.
		// Otherwise the width would come from the previous label's font.
		p.setTextSize(tvSW.getTextSize());
		int lineHeightSw = tvSW.getLineHeight();
		int sizeSW = (int) p.measureText(tvSW.getText().toString());
		// Centres the label under its button, half a line below the button's bottom edge.
		int tvSWx = (int) ((acRound - sizeSW) / 2f) + acRound1X;
		int tvSWy = (int) (acRound1Y + acRound + lineHeightSw / 2f);

		TextView tvModel = new TextView(getActivity());
		tvModel.setText(getActivity()
			.getString(R.string.text_irlib_label_model));
		tvModel.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvModel.setSingleLine(true);
		p.setTextSize(tvModel.getTextSize());
		int lineHeightModel = tvModel.getLineHeight();
		int sizeModel = (int) p.measureText(tvModel.getText().toString());
		int tvModelx = (int) ((acRound - sizeModel) / 2f) + acRound2X;
		int tvModely = (int) (acRound2Y + acRound + lineHeightModel / 2f);

		TextView tvWindDir = new TextView(getActivity());
		tvWindDir.setText(getActivity().getString(
			R.string.text_irlib_label_manual_wind_dir));
		// -16777216 is opaque black (0xFF000000), unlike the gray of the other labels.
		tvWindDir.setTextColor(-16777216);
		tvWindDir.setSingleLine(true);
		p.setTextSize(tvWindDir.getTextSize());
		int lineHeightWindDir = tvWindDir.getLineHeight();
		int sizeWindDir = (int) p.measureText(tvWindDir.getText().toString());
		int tvWindDirx = (int) ((acRound - sizeWindDir) / 2f) + acRound3X;
		int tvWindDiry = (int) (acRound3Y + acRound + lineHeightWindDir / 2f);

		TextView tvWindSpeed = new TextView(getActivity());
		tvWindSpeed.setText(getActivity().getString(
			R.string.text_irlib_label_manual_wind_speed));
		tvWindSpeed.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvWindSpeed.setSingleLine(true);
		p.setTextSize(tvWindSpeed.getTextSize());
		int lineHeightWindSpeed = tvWindSpeed.getLineHeight();
		int sizeWindSpeed = (int) p
			.measureText(tvWindSpeed.getText().toString());
		int tvWindSpeedx = (int) ((acRound - sizeWindSpeed) / 2f) + acRound4X;
		int tvWindSpeedy = (int) (acRound4Y + acRound + lineHeightWindSpeed / 2f);

		// 设置显示尺寸
		RelativeLayout.LayoutParams paramScreen = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, acScreenH);
		paramScreen.setMargins(acScreenMargin, acScreenMargin, acScreenMargin, 0);

		RelativeLayout.LayoutParams paramSW = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramSW.setMargins(acRound1X, acRound1Y, 0, 0);

		RelativeLayout.LayoutParams paramModel = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramModel.setMargins(acRound2X, acRound2Y, 0, 0);

		RelativeLayout.LayoutParams paramWindDir = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramWindDir.setMargins(acRound3X, acRound3Y, 0, 0);

		RelativeLayout.LayoutParams paramWindSpeed = new RelativeLayout.LayoutParams(
				acRound, acRound);
		paramWindSpeed.setMargins(acRound4X, acRound4Y, 0, 0);

		RelativeLayout.LayoutParams paramTemerature = new RelativeLayout.LayoutParams(
				acTempW, acTempH);
		paramTemerature.setMargins(acTempX, acTempY, 0, 0);

		RelativeLayout.LayoutParams tvSWParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvSWParam.setMargins(tvSWx, tvSWy, 0, 0);

		RelativeLayout.LayoutParams tvParamModel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParamModel.setMargins(tvModelx, tvModely, 0, 0);

		RelativeLayout.LayoutParams tvParamWindDir = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParamWindDir.setMargins(tvWindDirx, tvWindDiry, 0, 0);

		RelativeLayout.LayoutParams tvParamWindSpeed = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParamWindSpeed.setMargins(tvWindSpeedx, tvWindSpeedy, 0, 0);
		RelativeLayout.LayoutParams tvParamTvT = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Each call rebuilds the panel from scratch, so earlier buttons and labels are dropped
		// before the new ones are added.
		allBaseViews.clear();
		sv.setVisibility(View.VISIBLE);
		svChild.setVisibility(View.VISIBLE);
		// 添加到视图
		svChild.removeAllViews();
		svChild.addView(acPanel, paramScreen);
		svChild.addView(acSW, paramSW);
		svChild.addView(acModel, paramModel);
		svChild.addView(acWindDir, paramWindDir);
		svChild.addView(acWindSpeed, paramWindSpeed);
		svChild.addView(tvSW, tvSWParam);
		svChild.addView(tvModel, tvParamModel);
		svChild.addView(tvWindDir, tvParamWindDir);
		svChild.addView(tvWindSpeed, tvParamWindSpeed);
		// 温度
		TextView tvT = new TextView(getActivity());
		tvT.setText(getActivity().getString(R.string.text_temperature));
		tvT.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvT.setSingleLine(true);
		p.setTextSize(tvT.getTextSize());
		int lineHeightT = tvT.getLineHeight();
		int sizeT = (int) p.measureText(tvT.getText().toString());
		int tvTx = (int) ((acTempW - sizeT) / 2f) + acTempX;
		// Centres the label both ways over the temperature control.
		int tvTy = (int) (acTempY + acTempH / 2f - lineHeightT / 2f);
		tvParamTvT.setMargins(tvTx, tvTy, 0, 0);
		svChild.addView(acTemperature, paramTemerature);
		svChild.addView(tvT, tvParamTvT);

		acTemperature.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int mHeight = acTemperature.getHeight();
				int width = acTemperature.getWidth();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 在水平范围内
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (x >= 0 && x <= width) {
						if (y >= 0 && y <= mHeight) {
							// A press in the top half (y up to height/2) selects plus, the lower
							// half selects minus. A press outside the view leaves clickStatus as
							// it was.
							if (y <= mHeight / 2) {
								clickStatus = 1;
								// 加号
								acTemperature
										.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
							} else {
								// 减号
								acTemperature
										.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
								clickStatus = 2;
							}
						}
					}
				} else {
					// Every action other than ACTION_DOWN, including move, up and cancel, restores
					// the normal background.
					acTemperature
							.setBackgroundResource(R.drawable.irlib_ac_temperature_normal);
				}
				// Returning false leaves the event to the view's own handling, so the click
				// listener still fires after ACTION_UP and reads the clickStatus set here.
				return false;
			}
		});

		// 给温度显示添加监听事件
		acTemperature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Temperature stays within 16..30: plus only below 30, minus only above 16.
				// changeTem gets 1 or 2, the same code as clickStatus.
				if (clickStatus == 1) {
					if (pointer.cTemp < 30) {
						changeTem(1, buttonInfo, tvTemperature);
					}
				} else if (clickStatus == 2) {
					if (pointer.cTemp > 16) {
						changeTem(2, buttonInfo, tvTemperature);
					}
				}

			}
		});

	}
}
