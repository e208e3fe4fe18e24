package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.DownLoadAirCodeUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.RcCodeInfo;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {
    Rect rectViewRect;
    private MyScrollView sv;
    private List<BaseView> allBaseViews;
    private View mSearchView;
    private RelativeLayout svChild;
    private ACIRCodePointData pointer;
    private ProgressTool progressTool;
    private RCInfo chooseInfo;
    private BaseView baseView;
    private Context mContext;

    class DownLoadAirCodeCallBack implements DownLoadAirCodeUtils.OnDownLoadAirCodeCallBack {
        @Override
        public void onDownLoadSuccess() {
            progressTool.showSuccess((String) mContext.getText(R.string.text_down_irlib_success), false);
            RoomButtonInfo info = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
            downloadIRLib(info);
        }

        @Override
        public void onDownLoadFial() {
            progressTool.showSuccess((String) GlobalVariable.context.getText(R.string.text_down_irlib_fail),
                    true);
        }
    }

    /**
     * Type 1 raises the stored temperature by one and type 2 lowers it. Any other value resends
     * the current temperature unchanged.
     */
    private void changeTem(int type, RoomButtonInfo info, TextView tvTemperature) {
        switch (type) {
            case 1:
                pointer.cTemp += 1;
                break;
            case 2:
                pointer.cTemp -= 1;
                break;
        }
        // cKey is set before the code is sent so that the send carries the temperature-key value.
        pointer.cKey = 2;
        GlobalVariable.mRoomsHandle.updateAcTemp(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                info.mRoomButtonId, (byte) pointer.cTemp);
        sendIRLibCode((short) 0, (byte) 0, 0, info);
        tvTemperature.setText(pointer.cTemp + getString(R.string.text_irlib_temperature_letter));
    }

    /**
     * Uses the local library named ir_<keyfile>.db (for example ir_1024.db) only if it exists and
     * contains a "code" table. Otherwise the library is downloaded while a progress dialog shows.
     */
    private void downloadIRLib(RoomButtonInfo info) {
        RcCodeInfo rcCodeInfo = info.mRoomButtonRcCodeInfo;
        String irlibName = String.format("ir_%d.db", rcCodeInfo.mRcCodeKeyFile);
        File file = getActivity().getDatabasePath(irlibName);
        if (file.exists()) { // 本地版
            IRLibRCDBManager dbutil = new IRLibRCDBManager(
                    getActivity(), irlibName);
            boolean isExistCodeTable = dbutil
                    .isTableExist("code");
            if (!isExistCodeTable) { // 如果丢失了，下载云端版
                DownLoadAirCodeUtils downLoadUtil = new DownLoadAirCodeUtils(
                        getActivity(), new DownLoadAirCodeCallBack());
                downLoadUtil.downAirCodeThread(rcCodeInfo.mRcCodeKeyFile);
                progressTool.showDialog(
                        mContext.getResources().getString(R.string.text_irlib_download_tip),
                        false, false, null, null, true);
            } else {
                setLibViewsLayout(info);// 加载红外库布局
            }
        } else {// 下载云端版
            DownLoadAirCodeUtils downLoadUtil = new DownLoadAirCodeUtils(
                    getActivity(), new DownLoadAirCodeCallBack());
            downLoadUtil.downAirCodeThread(rcCodeInfo.mRcCodeKeyFile);//启动红外库下载线程
            progressTool.showDialog(
                    mContext.getResources().getString(R.string.text_irlib_download_tip),
                    false, false, null, null, true);//显示红外库加载动画
        }
    }

    /**
     * Clears the view list and the layout before rebuilding, so views from a previous screen are
     * not kept.
     */
    private void showButtons() {
        allBaseViews.clear();
        sv = (MyScrollView) mSearchView.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) mSearchView.findViewById(R.id.sv_child);
        sv.setVisibility(View.VISIBLE);
        svChild.setVisibility(View.VISIBLE);
        svChild.removeAllViews();
        RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
        int subtypeValue = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
                .getRoomButtonSubtype();
        // The stored subtype is used as an ordinal of RcSubtype.
        RcSubtype rcSubtype = RcSubtype.values()[subtypeValue];
        // 如果是红外库界面
        if (buttonInfo.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC
                && rcSubtype == RcSubtype.RC_SUBTYPE_AIR_CODE) {
            downloadIRLib(buttonInfo);
        }
        LoadResourceRunnable runnable = new LoadResourceRunnable();
        // Resources load on a separate thread, so showButtons returns before they are ready.
        new Thread(runnable).start();
    }

    /**
     * When isContinue is true the dialog offers retry and cancel. Retry re-enters study mode and
     * shows the dialog again without a retry option. Every cancel path, whether the button or
     * dismissing the dialog, tells the host to leave study mode.
     */
    private void showStudyDialog(String text, boolean isContinue,
                                 final boolean isshowTimeOut) {
        if (isContinue) {
            progressTool.showDialog(text, true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressTool.showSuccess();
                    showStudyDialog(
                            getResources().getString(R.string.study_ir_ag_tip),
                            false, isshowTimeOut);
                    // 发送重新学习指令
                    GlobalVariable.mThinkerHandle.thinkerEnterStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                    progressTool.showSuccess();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                }
            }, isshowTimeOut);
        } else {
            progressTool.showDialog(text, false, true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                    progressTool.showSuccess();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GlobalVariable.mThinkerHandle.thinkerCancelStudy(
                            GlobalVariable.mCurrentHost.getDevId());
                }
            }, isshowTimeOut);
        }
    }

    /*
     * 判断两个按钮类型是否相同
     */
    private boolean isTheSameType(int type1, int type2) {
        // Types 10 and 37 only ever match themselves. Every other type in 1–9, 11–36 or 38–43
        // matches any type in those three ranges, even across ranges: 3 and 40 match, while 10 and
        // 3 do not. Types outside all the ranges, such as 0 or 44, never match.
        boolean existType = false;
        if ((type1 == 10 && type2 == 10) ||
                (type1 == 37 && type2 == 37)) {
            existType = true;
        } else {
            boolean baseType1 = false;
            boolean baseType2 = false;
            boolean baseType3 = false;
            boolean baseType4 = false;
            boolean baseType5 = false;
            boolean baseType6 = false;
            if (type1 >= 1 && type1 <= 9) {
                baseType1 = true;
            }
            if (type1 >= 11 && type1 <= 36) {
                baseType2 = true;
            }
            if (type1 >= 38 && type1 <= 43) {
                baseType3 = true;
            }
            if (type2 >= 1 && type2 <= 9) {
                baseType4 = true;
            }
            if (type2 >= 11 && type2 <= 36) {
                baseType5 = true;
            }
            if (type2 >= 38 && type2 <= 43) {
                baseType6 = true;
            }
            if ((baseType1 || baseType2 || baseType3)
                    && (baseType4 || baseType5 || baseType6)) {
                existType = true;
            }
        }
        return existType;
    }

    /**
     * Gives every other view whose type matches baseView the same width and height as baseView,
     * keeping each view's own centre. Example: baseView is 100x60 and another view spans 200..260
     * by 50..90. Its centre is (230,70), so its new rect is 180..280 by 40..100.
     */
    private void resizeAllSameComponents() {
        //resize all the same views
        for (int i = 0; i < allBaseViews.size(); i++) {
            BaseView view = allBaseViews.get(i);
            //only change view if the type is close
            if (view.viewId != baseView.viewId && isTheSameType(view.viewType, baseView.viewType)) {
                int oldWidth = Math.abs(baseView.viewRect.right - baseView.viewRect.left);
                int oldHeight = Math.abs(baseView.viewRect.bottom - baseView.viewRect.top);
                //get center pointer of the other
                int curCenterX = view.viewRect.left + (view.viewRect.right - view.viewRect.left) / 2;
                int curCenterY = view.viewRect.top + (view.viewRect.bottom - view.viewRect.top) / 2;

                Rect rect = new Rect();
                //get the new rect
                rect.left = curCenterX - oldWidth / 2;
                rect.right = curCenterX + oldWidth / 2;
                rect.top = curCenterY - oldHeight / 2;
                rect.bottom = curCenterY + oldHeight / 2;
                // viewType is used as an ordinal of KeyCtlType, so it must lie within that enum's
                // range.
                KeyCtlType type = KeyCtlType.values()[view.viewType];
                resizeComponent(view.viewRealId, type, rect, i);
            }
        }
    }

    /**
     * Builds a fresh view of the given type in place of the one at position, then rebinds it to
     * the key and study state of that slot.
     */
    private void resizeComponent(int viewRealId, KeyCtlType type, Rect rectViewRect, int position) {
        Log.e("FragmentRemoteControl", "resizeComponent");
        GYRoundShapeButton button = null;
        BaseView view = null;
        // The new view's type is the ordinal of the requested KeyCtlType. It is overwritten
        // further down with the old view's stored type.
        int viewType = type.ordinal();
        if (type == KeyCtlType.CTL_DIR) {
            view = new GYDirController(mContext, true,
                    getProperBarSize());
            view.viewType = viewType;
            view.viewPage = allBaseViews.get(position).viewPage;
        } else if (type == KeyCtlType.CTL_CHANGE_BG) {
            //change bg button
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int roomButtonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            ArrayList<RcKeyInfo> arrayList = GlobalVariable.mRoomsHandle
                    .getAllRcKeys((byte) roomId, (byte) roomButtonId);
            // The background image view is only built when the room button has at least one key.
            // The last key's id names the file, e.g. component_3_5_12.jpg for room 3, button 5,
            // key 12.
            if (arrayList.size() > 0) {
                int keyId = arrayList.get(arrayList.size() - 1).getKeyId();
                String path = getActivity().getFilesDir().getAbsolutePath()
                        + "/component_" + roomId + "_" + roomButtonId
                        + "_" + keyId + ".jpg";
                Log.i("test", path);
                view = new PNGView(getActivity().getApplicationContext(), true, getProperBarSize(), path, "");
                view.viewType = viewType;
                view.viewPage = allBaseViews.get(position).viewPage;
            }
        } else {
            button = new GYRoundShapeButton(mContext, true,
                    getProperBarSize(), type);
            button.viewPage = allBaseViews.get(position).viewPage;
            view = button;
        }
        view.viewRect = rectViewRect;
        //rect correct
        if (view.viewRect.right > GlobalVariable.REALSCREEN_WIDTH) {
            int offset = view.viewRect.right - GlobalVariable.REALSCREEN_WIDTH;
            view.viewRect.left -= offset;
            view.viewRect.right -= offset;
        } else if (view.viewRect.left < 0) {
            int offset = 0 - view.viewRect.left;
            view.viewRect.left += offset;
            view.viewRect.right += offset;
        }
        // The identity fields come from the old view, so the loop below can find its slot by
        // viewRealId. They must be copied before the old view is removed.
        view.viewPage = allBaseViews.get(position).viewPage;
        view.viewType = allBaseViews.get(position).viewType;
        view.viewState = allBaseViews.get(position).viewState;
        view.viewRealId = allBaseViews.get(position).viewRealId;
        view.viewName = allBaseViews.get(position).viewName;
        // The old view and its name label are both taken out of svChild so that neither stays in
        // the layout beside the new one.
        svChild.removeView(allBaseViews.get(position));
        svChild.removeView(allBaseViews.get(position).nameTextView);

        int mRoomButtonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        ArrayList<RcKeyInfo> rcKeyInfoList = GlobalVariable.mRoomsHandle
                .getAllRcKeys(roomId, mRoomButtonId);
        for (int i = 0; i < allBaseViews.size(); i++) {
            if (allBaseViews.get(i).viewRealId == view.viewRealId) {
                allBaseViews.set(i, view);
                // The key list is read by position, so the room's key list must be in the same
                // order as allBaseViews.
                RcKeyInfo info = rcKeyInfoList.get(position);
                // viewRealId is replaced by the key id from the room's key list, which is the id
                // the later key-state lookups use.
                view.viewRealId = info.getKeyId();
                view.rcKeyInfo = info;
                view.rcInfo = chooseInfo;
                view.setOnTouchListener(null);
                view.setLongClickable(true);
                byte mRCKeyId = (byte) info.getKeyId();
                KeyCtlState keyState = KeyCtlState.CTL_STATE_NOTHING;
                KeyCtlType keyType = info.getKeyType();
                // Direction keys keep a separate study flag for left, right, up, down and centre.
                // Every other key has a single flag, read under CTL_STATE_NOTHING.
                if (keyType == KeyCtlType.CTL_DIR) {
                    keyState = KeyCtlState.CTL_STATE_LEFT;
                    RcKeyStateInfo stateInfo = GlobalVariable.mRoomsHandle
                            .getKeyStateInfo(roomId, mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirLeftStudy = true;
                    } else {
                        view.isDirLeftStudy = false;
                    }
                    // 判断右方向是否学习
                    keyState = KeyCtlState.CTL_STATE_RIGHT;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirRightStudy = true;
                    } else {
                        view.isDirRightStudy = false;
                    }
                    // 判断上方向是否学习
                    keyState = KeyCtlState.CTL_STATE_UP;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirUpStudy = true;
                    } else {
                        view.isDirUpStudy = false;
                    }
                    // 判断下方向是否学习
                    keyState = KeyCtlState.CTL_STATE_DOWN;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirDownStudy = true;
                    } else {
                        view.isDirDownStudy = false;
                    }
                    // 判断中间方向是否学习
                    keyState = KeyCtlState.CTL_STATE_CENTER;
                    stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isDirCenterStudy = true;
                    } else {
                        view.isDirCenterStudy = false;
                    }
                } else if (keyType == KeyCtlType.CTL_CHANGE_BG) {
                    // 学习状态
                    keyState = KeyCtlState.CTL_STATE_NOTHING;
                    RcKeyStateInfo stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
                            roomId, mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) {
                        view.isStudy = true;
                    } else {
                        view.isStudy = false;
                    }
                } else {
                    keyState = KeyCtlState.CTL_STATE_NOTHING;
                    RcKeyStateInfo stateInfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId,
                            mRoomButtonId, mRCKeyId, keyState);
                    if (stateInfo.getKeyStateHasStudy() != 0) { // 说明已经被学习
                        view.isStudy = true;
                    } else {
                        view.isStudy = false;
                    }
                }
                // Clicking the new view makes it baseView for the next resize of matching views
                // and opens the crop view for it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentRemoteControl.this.rectViewRect = ((BaseView) v).viewRect;
                        baseView = ((BaseView) v);
                        addCropView();
                        ((BaseView) v).isCanMove = true;
                    }
                });
                showAllBaseViews(position);
                view.invalidate();
            }
        }
    }

    /**
     * Shifts the view at position by the given offsets, then reapplies margins to every sibling in
     * the same parent.
     */
    private void moveComponent(int offsetX, int offsetY, int position) {
        Log.e("moveComponent", "here");
        int offsetX1 = offsetX;
        int offsetY1 = offsetY;
        int childCount = ((RelativeLayout) allBaseViews.get(position).getParent())
                .getChildCount();
        allBaseViews.get(position).viewRect.left += offsetX1;
        allBaseViews.get(position).viewRect.top += offsetY1;
        allBaseViews.get(position).viewRect.right += offsetX1;
        allBaseViews.get(position).viewRect.bottom += offsetY1;
        for (int i = 0; i < childCount; i++) {
            // Name labels (TextView) and Monitor children are skipped. Every other child is cast
            // to BaseView, so the parent must hold nothing else.
            if (!(((RelativeLayout) allBaseViews.get(position).getParent())
                    .getChildAt(i) instanceof TextView)
                    && !(((RelativeLayout) allBaseViews.get(position).getParent())
                    .getChildAt(i) instanceof Monitor)) {
                Rect rect = ((BaseView) ((RelativeLayout) allBaseViews
                        .get(position).getParent()).getChildAt(i)).viewRect;
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                param.leftMargin = rect.left;
                param.topMargin = rect.top;
                // The right and bottom margins take the rect's right and bottom coordinates as
                // they stand.
                param.rightMargin = rect.right;
                param.bottomMargin = rect.bottom;
                ((RelativeLayout) allBaseViews.get(position).getParent())
                        .getChildAt(i).setLayoutParams(param);
            }
        }
    }

}
