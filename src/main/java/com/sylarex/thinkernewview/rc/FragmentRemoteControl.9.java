package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinernewview.router.data.RouterExtensionData;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;
import com.gl.KeyCtlType;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Keeps the shared state for one remote-control page: the key views, the key last clicked and the
 * study mode for the learning dialog.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

    private Context mContext;
    /**
     * Index i here matches index i of the current room's rcKeyInfoList, because addAllview builds
     * both in the same order.
     */
    private List<BaseView> allBaseViews;
    private BaseView baseView;
    RcKeyInfo currenKeyInfo;
    /**
     * Set to 1 when a key with no code is about to be learned and to 2 when a learned key is to be
     * learned again.
     */
    public int studyType;
    private ArrayList<DialogItem> mStudyItems;
    private RelativeLayout svChild;
    @SuppressLint("HandlerLeak")
    private Handler mHandler;



    /**
     * The i parameter is not read; the key is found again on each click by searching allBaseViews.
     */
    public void setButtonListener(BaseView base, int i){
        base.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                byte[] md5 = GlobalVariable.mCurrentRoomInfo.roomInfo.mHostDevMd5;
                // The click only shows the not-bound toast when the host or its MD5 is missing or
                // the MD5 matches the fixed string.
                if ((GlobalVariable.mCurrentHost == null) ||( md5 == null) || MD5Generator.bytes2String(md5).equals("00000000000000000000000000000000") ) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.text_not_bindhost), Toast.LENGTH_SHORT).show();
                    return;
                }

                BaseView clickView = (BaseView) arg0;

                baseView = clickView;

                // If the clicked view is not in the list, currenKeyInfo keeps the key from an
                // earlier click.
                for (int i = 0; i < allBaseViews.size(); i++) {
                    if (baseView == allBaseViews.get(i)) {
                        currenKeyInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
                        break;
                    }
                }

                int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
                int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
                int keyId = currenKeyInfo.getKeyId();
                int subType = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
                // The stored subtype is used as an enum ordinal, so a value outside RcSubtype's
                // range throws here.
                RcSubtype rcSubtype= RcSubtype.values()[subType];
                // TV, set-top-box and IPTV code remotes and static remotes send library codes and
                // return. Other code-remote subtypes and all other button types go on to the
                // learned-key path below.
                switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType) {
                    case DB_CODE_RC:
                        //多媒体遥控
                        switch (rcSubtype) {
                            case RC_SUBTYPE_TV_CODE:
                            case RC_SUBTYPE_STB_CODE:
                            case RC_SUBTYPE_IPTV_CODE:
                               performTVSTBIRLib(rcSubtype, base);
                               return;
                            default:
                                break;
                        }
                        break;
                    case STATIC_RC:
                        Log.e("FragmentRc", " keyType:" + base.rcKeyInfo.mKeyType);
                        sendIRLibCode(GLUtilsFunc.getsendData(base.rcKeyInfo.mKeyType), (byte) 0, RcSubtype.RC_SUBTYPE_AIR_CLEAR, RoomButtonTypeDefine.STATIC_RC);
                        return;
                    default:
                        break;
                }

                // learned key: send its code, or start learning when it has none
                RcKeyStateInfo keyState = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, base.viewRealState);
                // A non-zero flag means a code was learned for this key in the view's current
                // state.
                if (keyState.getKeyStateHasStudy() != 0) {//state has key code
                    Map<String, String> map_value = new HashMap<String, String>();
                    // The key state has to be copied from the view before sendKey, which sends
                    // currenKeyInfo.
                    currenKeyInfo.mKeyState = base.viewRealState;
                    switch (keyState.getKeyStateStudyType()) {
                        case KEY_SUBTYPE_315M:
                            map_value.put("code_type", "KEY_SUBTYPE_315M");
                            MobclickAgent.onEventValue(getActivity(), "Room_Code_Sent_Type", map_value, 1);
                            break;
                        case KEY_SUBTYPE_433M:
                            map_value.put("code_type", "KEY_SUBTYPE_433M");
                            MobclickAgent.onEventValue(getActivity(), "Room_Code_Sent_Type", map_value, 1);
                            break;
                        case KEY_SUBTYPE_IR:
                            map_value.put("code_type", "KEY_SUBTYPE_IR");
                            MobclickAgent.onEventValue(getActivity(), "Room_Code_Sent_Type", map_value, 1);
                            break;
                        default:
                            break;
                    }
                   Log.e("FragmentReoteControl", "sendKey");
                    // A result of 2 reports the learned data as lost, so the key is handled like
                    // an unlearned one and the study dialog opens.
                    if (GlobalVariable.mRoomsHandle.sendKey(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, currenKeyInfo) == 2) {
                        ToastUtils.show(GlobalVariable.context, getText(R.string.text_data_lost));
                        studyType = 1;
                        currenKeyInfo.mKeyState = base.viewRealState;
                        GlobalVariable.studyActivity = 2;
                        Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
                    }
                } else {
                    studyType = 1;
                    currenKeyInfo.mKeyState = base.viewRealState;
                    GlobalVariable.studyActivity = 2;
                    Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
                }
            }
        });
        base.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Returns null without showing anything when the host has no matching extension, so callers
     * must handle null.
     */
    public Dialog createCustomDialogSW(Context context, int theme) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_dialogex_layout, null);
        final Dialog customDialog = new Dialog(context, theme);
        LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_slave_layout, null);
        dialogView.addView(dialogViewChild);
        final WheelView slave = (WheelView) dialogViewChild.findViewById(R.id.ww_slave);

        slave.setVisibleItems(5);
        List<RouterExtensionData> extensions = new ArrayList<>();
        for (int i = 0; i < GlobalVars.currentHost.extensions.size(); i++) {
            RouterExtensionData extensionData = GlobalVars.currentHost.extensions.get(i);
            byte type = extensionData.type;
            // Keeps extensions whose type has a high nibble of 3 or 4. For example, 0x35 gives 3
            // and is kept, and 0x25 gives 2 and is dropped.
            if (((((type) & 0xf0) >> 4) == 3) || (((type & 0xf0) >> 4) == 4)) {
                extensions.add(extensionData);
            }
        }
        String[] strDevices = new String[extensions.size()];
        if (extensions.size() <= 0) {
            return null;
        }
        for (int i = 0; i < extensions.size(); i++) {
            strDevices[i] = extensions.get(i).name;
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), strDevices);
        slave.setViewAdapter(adapter);
        slave.setCurrentItem(0);

        //滚动监听扩展设备
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        slave.addChangingListener(wheelListener);

        //点击监听扩展设备
        OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        slave.addClickingListener(click);

        //滚动监听扩展设备
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
            }
        };
        slave.addScrollingListener(scrollListener);

        TextView setTimeOK, setTimeCancle;
        setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
        setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

        // OK and cancel both only dismiss; the wheel selection is never read.
        final Dialog dialog1 = customDialog;
        setTimeOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        setTimeCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();

        localLayoutParams.x = 0;

        // Bottom gravity with a large negative y offset and an oversized minimum width push the
        // dialog to the bottom edge at full available width.
        localLayoutParams.y = -1000;

        localLayoutParams.gravity = Gravity.BOTTOM;

        dialogView.setMinimumWidth(10000);

        customDialog.onWindowAttributesChanged(localLayoutParams);

        customDialog.setCanceledOnTouchOutside(true);

        customDialog.setCancelable(true);

        customDialog.setContentView(dialogView);

        // The dialog is shown only for an Activity that is not finishing; otherwise it is returned
        // unshown.
        if ((context instanceof Activity) && (!((Activity) context)
                .isFinishing())) {
            customDialog.show();
        }

        return customDialog;
    }


    /*
     * Starts learning a code for the selected key, asking first when the key already has one.
     */
    public void matchTheKey() {
        // Acts on the view from the last click, so a key must have been clicked before this runs.
        BaseView arg0 = baseView;

        baseView = (BaseView) arg0;
        byte[] md5 = GlobalVariable.mCurrentRoomInfo.roomInfo.mHostDevMd5;
        if ((md5 == null) || MD5Generator.bytes2String(md5).equals("00000000000000000000000000000000")) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.text_not_bindhost));
            return;
        }

        for (int i = 0; i < allBaseViews.size(); i++) {
            if (baseView == allBaseViews.get(i)) {
                currenKeyInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
                break;
            }
        }

        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        int keyId = currenKeyInfo.getKeyId();


        RcKeyStateInfo keyState = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId, keyId, baseView.viewRealState);
        currenKeyInfo.mKeyState = baseView.viewRealState;

        // With no code, learning starts at once. With a code, studyType becomes 2 and the user
        // must confirm before the study dialog opens.
        if (keyState.getKeyStateHasStudy() == 0) {//state has no key code
            studyType = 1;
            Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
        } else {
            studyType = 2;
            CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(getActivity());
            customBuilder.setTitle(getResources().getString(R.string.text_tip)).setMessage(R.string.text_restudy_hint);
            customBuilder.setPositiveButton(getResources().getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Tools.createCustomDialog(mContext, mStudyItems, R.style.CustomDialogNewT);
                    dialog.cancel();
                }
            });
            customBuilder.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            // 得到这个dialog
            CustomAlertDialog dialogbuil = customBuilder.create(DialogType.Common);
            dialogbuil.show();
        }
    }

    /**
     * Replaces the room's key list and appends one view per key. Each view is posted as a what=1
     * message with its index in arg1, so the views are laid out later through mHandler.
     */
    private void addAllview(int roomId, int buttonId) {
        GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId, buttonId);

        for (int i = 0; i < GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.size(); i++) {
            RcKeyInfo kInfo = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList.get(i);
            KeyCtlType type = kInfo.getKeyType();
            // The key type's ordinal is stored as the view type; showAllBaseViews compares against
            // it.
            byte typeNum = (byte) type.ordinal();


            BaseView base;
            if (type == KeyCtlType.CTL_DIR) {
                base = new GYDirController(mContext, true, getProperBarSize());
                base.viewType = typeNum;
            } else if (type == KeyCtlType.CTL_CHANGE_BG) {
                int keyId = kInfo.getKeyId();
                // The background image is looked up by room, button and key. For room 2, button 5
                // and key 7 the file is component_2_5_7.jpg in the app files directory.
                String imgPath = getActivity().getFilesDir().getAbsolutePath() + "/component_" + roomId + "_" + buttonId + "_" + keyId + ".jpg";
                base = new PNGView(getActivity().getApplicationContext(), true, getProperBarSize(), imgPath, "");
                base.viewType = typeNum;

            } else {
                base = new GYRoundShapeButton(mContext, true, getProperBarSize(), type);
                base.viewType = typeNum;
            }
            base.rcKeyInfo = kInfo;
            base.viewName = kInfo.getKeyName();
            allBaseViews.add(base);
            Message msg = mHandler.obtainMessage();
            msg.arg1 = i;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    private int getProperBarSize() {
        // 18 dp in pixels; at density 2.0 this is 36.
        int barSize = DensityUtil.dip2px(mContext, 18);
        return barSize;
    }

    /**
     * Places the view at its viewRect through margins, then places its name label relative to the
     * same rect.
     */
    private void showAllBaseViews(int i) {
        BaseView b = allBaseViews.get(i);
        RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        param0.leftMargin = b.viewRect.left;
        param0.topMargin = b.viewRect.top;
        param0.width = b.viewRect.right - b.viewRect.left;
        param0.height = b.viewRect.bottom - b.viewRect.top;
        svChild.addView(b, param0);


        Paint paint = new Paint();
        b.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        b.nameTextView.setText(b.viewName);
        b.nameTextView.setSingleLine(true);
        b.nameTextView.setTextSize(13);
        paint.setTextSize(b.nameTextView.getTextSize());

        // The label is added only for a named key.
        if (b.viewName != null) {
            int textHeight = b.nameTextView.getLineHeight();
            int textWidth = (int) paint.measureText(b.nameTextView.getText().toString());

            int bWidth = b.viewRect.right - b.viewRect.left;
            // The label is centred horizontally. For left 100, right 200 and text width 40, txtX
            // is 100 + (100 - 40) / 2 = 130.
            int txtX = (int) (b.viewRect.left + ((bWidth - textWidth) / 2.0f));
            int bHeight = b.viewRect.bottom - b.viewRect.top;
            int txtY;
            // Round buttons carry the label vertically centred inside them, and all other controls
            // get it just below their bottom edge. For top 50, height 100 and line height 20, txtY
            // is 90.
            if (b.viewType == KeyCtlType.CTL_ROUND_BTN.ordinal()) {
                txtY = (int) (b.viewRect.top + ((bHeight - textHeight) / 2.0f));
            } else {
                txtY = b.viewRect.bottom;
            }
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            param1.leftMargin = txtX;
            param1.topMargin = txtY;
            svChild.addView(b.nameTextView, param1);
            // The page is made tall enough for every remote page, for example 3 pages on a
            // 1920-pixel screen gives 5760.
            svChild.setMinimumHeight((GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcPages()) * GlobalVariable.REALSCREEN_HEIGHT);
        }
    }

    /**
     * All four edges count as inside.
     */
    public boolean isInRect(int x, int y, Rect r) {
        if ((x >= r.left) && (y >= r.top) && (x <= r.right) && (y <= r.bottom)) {
            return true;
        } else {
            return false;
        }
    }
}
