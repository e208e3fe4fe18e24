/*
 * Handles the smart-match step of adding a remote, sharing its state with other pages through
 * GlobalVariable. When the page is visible on resume and the current host is linked locally, it
 * asks the rooms handle to start a smart match. A broadcast receiver then handles the outcome. A
 * match list is turned into code IDs, the shared remote pager jumps to page 9, and a
 * "matchListdatachange" broadcast follows. A failed or timed-out key study instead offers a retry
 * dialog. Swiping away during a match cancels the study, and the other-way button hands over to
 * page 4 and sortListViewFrg.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.belsaren.imagecropper.GifMovieView;

import java.util.ArrayList;

/**
 * 手动添加遥控器--> 智能匹配
 */
@SuppressLint("ValidFragment")
public class IntelligentMatchFrg extends Fragment implements View.OnClickListener {

    private View view;
    private ViewBar viewbar;
    private ArrayList<String> list;
    private IRLibDBManager manager;
    /**
     * True only while a smart match started by onResume is pending. A response or the page
     * becoming hidden clears it.
     */
    private boolean isMatch;
    /**
     * Type code passed to LibRcCodeUtil.getID, derived from GlobalVariable.remoteType in
     * onCreateView. It stays 0 when that type is outside 0 to 3.
     */
    private int remoteType = 0;
    private TextView roomHostName;
    private TextView devName;
    private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;
    private GifMovieView matchGif;
    private boolean isVisibleToUser;// 是否可见


    /**
     * There is no no-argument constructor, which the ValidFragment suppression hides. The given
     * SortListViewFrg is only used by onClick.
     */
    public IntelligentMatchFrg(SortListViewFrg sortListViewFrg) {
        super();
        this.sortListViewFrg = sortListViewFrg;
    }

    private SortListViewFrg sortListViewFrg;


    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new manager is created with each view; it is only used to resolve the match list in
        // the receiver.
        manager = new IRLibDBManager(getActivity());
        view = inflater.inflate(R.layout.framgnent_intellingent_match_newlay, null);
        roomHostName = (TextView) view.findViewById(R.id.room_host_name);
        devName = (TextView) view.findViewById(R.id.text_dev_name);
        view.findViewById(R.id.rl_add_other_way).setOnClickListener(this);
        viewbar = (ViewBar) view.findViewById(R.id.viewbar);
        viewbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                // Back returns the shared remote pager to page 1 without animation.
                GlobalVariable.mRemoteViewPager.setCurrentItem(1, false);
            }
        });
        viewbar.setrightTextIsvisible(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onSmartMatchResponse");
        intentFilter.addAction("onKeyStudyBackResponse");
        // Registered here and unregistered in onDestroyView; both actions are handled in
        // mBroadcastReceiver.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);//注册广播

        // Maps the shared remote type to the code getID expects. For example, remoteType 3 gives
        // 7, and 1 gives 2.
        switch (GlobalVariable.remoteType) {
            case 0:
                remoteType = 1;
                break;
            case 1:
                remoteType = 2;
                break;
            case 2:
                remoteType = 3;
                break;
            case 3:
                remoteType = 7;
                break;

            default:
                break;
        }
        // Builds the prompt from room name, host label, host device name and state text, each
        // joined by one space.
        roomHostName.setText(new StringBuffer()//
                .append(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomName())//
                .append(" ")//
                .append(getResources().getString(R.string.text_scene_host))//
                .append(" ")//
                .append(GlobalVariable.mCurrentHost.mDevName)//
                .append(" ")//
                .append(getResources().getString(R.string.text_enter_state))//
                .toString());
        devName.setText(GlobalVariable.mCurrentHost.mDevName);
        // Only one of the two indicators is made visible: the animated GIF when
        // OemUtils.isMatchGif is true, otherwise the static image.
        if (OemUtils.isMatchGif()) {
            matchGif = (GifMovieView) view.findViewById(R.id.intellingent_match_gif);
            matchGif.setVisibility(View.VISIBLE);
            matchGif.setMovieResource(R.drawable.yaokongtianjia);
        } else {
            view.findViewById(R.id.intellingent_match_img).setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before anything else because onResume reads it to decide whether to
        // start matching.
        this.isVisibleToUser = isVisibleToUser;

        if (isMatch) {
            if (!isVisibleToUser) {//如果在匹配状态并且从当前fragment滑动
                isMatch = false;
                // Becoming hidden mid-match clears isMatch and cancels study on the current host,
                // so a match never keeps running for a page the user has left.
                GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
            }
        }

        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {

        // Matching starts only when the page is visible and the host is connected locally.
        // Otherwise a toast is shown and isMatch stays false.
        if (isVisibleToUser) {//可见的情况下走智能匹配
            if (GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {
                isMatch = true;
                GlobalVariable.mRoomsHandle.goSmartMatch(GlobalVariable.mCurrentRoomInfo.roomInfo);
            } else {
                ToastUtils.show(getActivity(), R.string.text_local_connect_for_match);
            }
        }

        super.onResume();
    }


    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onSmartMatchResponse")) {
                // The match list is converted to IDs with the remoteType set in onCreateView and
                // stored in GlobalVariable.resultList for the results page. hostId falls back to 0
                // if the extra is absent.
                list = intent.getStringArrayListExtra("matchList");
                GlobalVariable.resultList = LibRcCodeUtil.getID(list, manager, remoteType);
                GlobalVariable.matchHostId = intent.getByteExtra("hostId", (byte) 0);
                isMatch = false;
                // Jumps to page 9 without animation. The data-change broadcast is posted 500 ms
                // later rather than sent in the same call.
                GlobalVariable.mRemoteViewPager.setCurrentItem(9, false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("matchListdatachange");
                        GlobalVariable.context.sendBroadcast(intent);

                    }
                }, 500);

            }
            if (action.equals("onKeyStudyBackResponse")) {
                isMatch = false;
                // Failure and timeout both offer the retry dialog. Any other state only clears
                // isMatch.
                switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
                    case KEY_STUDY_STATE_FAIL:
                        showdialog();
                        break;
                    case KEY_STUDY_STATE_TIMEOUT:
                        showdialog();
                        break;

                    default:
                        break;
                }
            }

        }
    };


    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // once and unregisters it once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops the GIF view reference so it can be collected. System.gc() is only a request to
        // the runtime.
        if (matchGif != null) {
            matchGif.destroyDrawingCache();
            matchGif = null;
            System.gc();
        }
        super.onDetach();
    }

    /**
     * Builds and shows a retry prompt each time it is called.
     */
    private void showdialog() {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(getActivity().getResources().getString(R.string.warm_prompt))//
                .setMessage(getActivity().getResources().getString(R.string.text_intelligentmatch_fail));
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //goto match
                GlobalVariable.mRoomsHandle.goSmartMatch(GlobalVariable.mCurrentRoomInfo.roomInfo);
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(getActivity().getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_other_way:
                // Moves the shared pager to page 4, with animation, and has sortListViewFrg load
                // entries for the current remote type.
                GlobalVariable.mRemoteViewPager.setCurrentItem(4);
                sortListViewFrg.loadData(GlobalVariable.remoteType);
                break;

            default:
                break;
        }
    }

    /**
     * Adds a custom remote button to the current room and then closes the activity with result
     * code 1.
     */
    private void addStudyRemote() {
        // rcPages defaults to 3; air conditioner (0) and IPTV (3) use 1. Types outside 0 to 3 keep
        // subType 0.
        byte rcPages = 3;
        byte subType = 0;
        switch (GlobalVariable.remoteType) {
            case 0:
                rcPages = 1;
                subType = (byte) RcSubtype.RC_SUBTYPE_AIR.ordinal();
                break;
            case 1:
                subType = (byte) RcSubtype.RC_SUBTYPE_TV.ordinal();
                break;
            case 2:
                subType = (byte) RcSubtype.RC_SUBTYPE_STB.ordinal();
                break;
            case 3:
                rcPages = 1;
                subType = (byte) RcSubtype.RC_SUBTYPE_IPTV.ordinal();
                break;
            default:
                break;
        }
        // The room's button list is reloaded from the rooms handle first, so the new order is
        // based on current data.
        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        byte order = 0;
        // The new order is the last button's order plus 1, or 0 for an empty room. For example, a
        // last order of 5 gives 6. The byte cast wraps, so 127 plus 1 becomes -128.
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            order = (byte) (btnInfo.getRoomButtonOrder() + 1);
        }
        // The name is read from mRemoteNameArray at GlobalVariable.remoteType, so that type must
        // be a valid index there even when it falls outside 0 to 3.
        RoomButtonInfo roomButton = new RoomButtonInfo(0, order, RoomButtonTypeDefine.CUSTOM_RC,
                subType, GlobalVariable.mRemoteNameArray[GlobalVariable.remoteType],
                false, "", false, (byte) 0, (byte) 0, new byte[16], rcPages,
                RcIrCarrier.CARRIER_38, false, new RcCodeInfo("null", 0, 0, "null"));
        GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
        // Result code 1 tells the launching activity that a button was added before this activity
        // finishes.
        getActivity().setResult(1);
        getActivity().finish();
    }
}
