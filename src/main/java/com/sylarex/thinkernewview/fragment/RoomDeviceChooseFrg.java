/*
 * Shows a list of device kinds that can be added to the current room, and acts on the row the user
 * taps. onCreateView builds two parallel lists: labels for the adapter and type codes for
 * dispatch. Some rows are present only when GlobalVariable or OemUtils flags allow them.
 * onItemClick looks up the tapped row's type code and, for most kinds, first checks through
 * hasBindJudge that the room is bound to the current host. It then either moves the shared
 * GlobalVariable.mRemoteViewPager to another page or, for RF, adds a key button to the room and
 * finishes the activity. Taps are ignored until 500 ms after onResume.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.RoomDeviceChooseAdapter;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RoomDeviceChooseFrg extends Fragment implements AdapterView.OnItemClickListener {

    private View view;
    private GridView gridView;
    /**
     * Type codes. The click handler dispatches on the type of the row tapped.
     */
    final int REMOTE = 0;
    final int FB1 = 1;
    final int WIFI_SOCKET = 5;
    final int RF = 2;
    final int DOOR_LOCK = 3;
    private static final int COPY = 4;
    final int SCENE = 6;
    final int CURTAIN = 7;
    final int AC_PANEL = 8;

    private ListView mListView;
    /**
     * Row type codes, index-aligned with devNameList; onItemClick reads this list to decide what a
     * tap does.
     */
    private List<Integer> devTypeList;
    /**
     * Row labels in the same order as devTypeList; a row added to one list must be added to the
     * other at the same point, or labels and actions drift apart.
     */
    private List<String> devNameList;
    private int itemLayout;

    /**
     * Gate for onItemClick; stays false until the delayed task posted in onResume runs, and the
     * shown code never sets it back to false.
     */
    private boolean isShow = false;

    /**
     * Bound to the looper of the thread that constructs the fragment, which is where the delayed
     * task from onResume runs.
     */
    private Handler handler = new Handler();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_room_device_choose, null);
        itemLayout = R.layout.room_device_choose_item;
        devNameList = new ArrayList<>();
        devNameList.add(getString(R.string.room_device_choose_remote));
        devNameList.add(getString(R.string.room_device_choose_fb1));
        devNameList.add(getString(R.string.room_device_choose_RF));
        // Door-lock row is optional; the same flag guards the matching type below so both lists
        // keep the same length and order.
        if (GlobalVariable.IS_RELEASE_DOOR_LOCK) {
            devNameList.add(getString(R.string.text_door_lock));
        }
        devNameList.add(getString(R.string.copy_from_other_room));
        devTypeList = new ArrayList<>();
        devTypeList.add(REMOTE);
        devTypeList.add(FB1);
        devTypeList.add(RF);
        if (GlobalVariable.IS_RELEASE_DOOR_LOCK) {
            devTypeList.add(DOOR_LOCK);
        }
        // Row order: remote, FB1, RF, optional door lock, copy, then optional Wi-Fi socket, scene,
        // optional curtain and optional thermostat. Example: with door lock off and Wi-Fi socket
        // on, the types read 0,1,2,4,5,6, so row 3 is COPY and row 4 is WIFI_SOCKET.
        devTypeList.add(COPY);
        if (OemUtils.needWifiSocketRemote()) {
            devNameList.add(getString(R.string.text_wifi_socket));
            devTypeList.add(WIFI_SOCKET);
        }
        //情景遥控器
        devNameList.add(getString(R.string.text_scene_remote));
        devTypeList.add(SCENE);
        if(OemUtils.needAutoCurtain()){
            devNameList.add(getString(R.string.text_curtain_remote));
            devTypeList.add(CURTAIN);
        }
        if(OemUtils.needThermostats()){
            devNameList.add(getString(R.string.text_tem_control));
            devTypeList.add(AC_PANEL);
        }
        // The adapter gets both lists plus the item layout; the label and type for row i come from
        // index i of each.
        RoomDeviceChooseAdapter adapter = new RoomDeviceChooseAdapter(getActivity(), devTypeList, itemLayout, devNameList);
        mListView = (ListView) view.findViewById(R.id.room_device_choose_frg_listview);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taps in the first 500 ms after each resume are dropped, because isShow only becomes true
        // when this task runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = true;
            }
        }, 500);
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // span.
        MobclickAgent.onPageStart("RoomDeviceChooseFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoomDeviceChooseFrg");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isShow) {
            // Position offsets for the build's OEM type
            switch (9) {
                case 4:
                    if (position != 0) {
                        position++;
                    }
                    break;
                case 30:
                case 32:
                case 34:
                case 37:
                case 41:
                case 42:
                case 45:
                case 47:
                    if (position >= 5) {
                        position++;
                    }
                    break;
                default:
                    break;
            }
            // Dispatch uses the row's type, since optional rows shift the later ones.
            switch (devTypeList.get(position)) {
                case REMOTE:
                    // On false, hasBindJudge has already shown the unbound-room toast, so nothing
                    // else happens here.
                    if (hasBindJudge()) {
                        GlobalVariable.mRemoteViewPager.setCurrentItem(1, false);
                    }
                    break;
                case FB1:
                    if (hasBindJudge()) {
                        GlobalVariable.mRemoteViewPager.setCurrentItem(2, false);
                    }
                    break;
                case RF:
                    if (hasBindJudge()) {
                        // The new button's order is one past the order of the last button in the
                        // cached room list, or 0 for an empty room. For example, a last order of 4
                        // gives 5, and the byte cast wraps 127 to -128.
                        byte order = 0;
                        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
                            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
                            order = (byte) (btnInfo.getRoomButtonOrder() + 1);
                        }
                        // Key-type button with the reserve subtype and the localized key label,
                        // saved through mRoomsHandle under the current room's id.
                        RoomButtonInfo roomButton = new RoomButtonInfo(0, order,
                                RoomButtonTypeDefine.KEY, (byte) RcSubtype.RC_SUBTYPE_RESERVE.ordinal(),
                                getResources().getString(R.string.text_key), false, "", false, (byte) 0, (byte) 0, new byte[16], (byte) 0,
                                RcIrCarrier.CARRIER_38, false, new RcCodeInfo("null", 0, 0, "null"));
                        GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                                roomButton);
                        // Result code 1 and finish close this screen once the button has been
                        // added.
                        getActivity().setResult(1);
                        getActivity().finish();
                    }
                    break;
                case DOOR_LOCK:
                    if (hasBindJudge()) {
                        GlobalVariable.mRemoteViewPager.setCurrentItem(6, false);
                    }
                    break;
                case COPY:
                    if (hasBindJudge()) {
                        GlobalVariable.mRemoteViewPager.setCurrentItem(7, false);
                    }
                    break;
                case WIFI_SOCKET:
                    // The only row that switches page without the host-binding check.
                    GlobalVariable.mRemoteViewPager.setCurrentItem(3, false);
                    break;
                case SCENE:
                    if(hasBindJudge()){
                        GlobalVariable.mRemoteViewPager.setCurrentItem(10, false);
                    }
                    break;
                case CURTAIN:
                    if(hasBindJudge()){
                        GlobalVariable.mRemoteViewPager.setCurrentItem(11, false);
                    }
                    break;
                case AC_PANEL:
                    if(hasBindJudge()){
                        GlobalVariable.mRemoteViewPager.setCurrentItem(12, false);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns true only when a current host exists and the room's stored host MD5, converted to a
     * string, is non-empty and equal to that host's MD5 string. Otherwise it shows a toast and
     * returns false; for example, a room bound to host A while host B is current gives the toast
     * and false.
     */
    private boolean hasBindJudge() {
        boolean hasRoomBind = false;
        String md5 = MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5());
        if (GlobalVariable.mCurrentHost != null && !TextUtils.isEmpty(md5) && md5.equals(MD5Generator.bytes2String(GlobalVariable.mCurrentHost.mDevMd5))) {
            hasRoomBind = true;
        } else {
            ToastUtils.show(getActivity(), R.string.text_room_ubind_host);
        }
        return hasRoomBind;

    }

}
