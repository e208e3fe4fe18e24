/*
 * Shows a grid of remote-control kinds and turns a tapped cell into an action for the current
 * room. initView fills the grid from OemUtils.getRemoteTypeIcon and labels each cell from
 * GlobalVariable.mRemoteNameArray. A tap stores the chosen index in GlobalVariable. It then either
 * moves the shared mRemoteViewPager to another page, for some kinds also asking the
 * SortListViewFrg given to the constructor to load that type, or builds a RoomButtonInfo with a
 * matching subtype and saves it through mRoomsHandle. Saving ends the activity with result 1. The
 * adapter and the click handler each carry an OEM position remap, which leaves positions unchanged
 * under the fixed switch value of 9.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RoomRemoteChooseFrg extends Fragment {

    private View view;
    private ViewBar topBar;
    private int[] icon;
    GridView mGridView;
    /**
     * Boxed copy of the icon ids that RemoteAdapter shows; it must be filled before the adapter is
     * constructed, because the adapter's constructor reads it.
     */
    List<Integer> mIconList;
    RemoteAdapter remoteChoose;
    @SuppressLint("ValidFragment")
    SortListViewFrg sortListViewFrg;
    private RoomButtonInfo roomButton;
    /**
     * Subtype for the next addRoomButton call; the click handler sets it just before each call,
     * because addRoomButton reads it from this field rather than from a parameter.
     */
    private byte roomButtonSubtype;

    /**
     * Keeps the sort-list fragment that types 1 to 3 hand off to.
     */
    public RoomRemoteChooseFrg(SortListViewFrg sortListViewFrg) {
        this.sortListViewFrg = sortListViewFrg;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gridview_choose, null);
        mGridView = (GridView) view.findViewById(R.id.gridview);
        topBar = (ViewBar) view.findViewById(R.id.topbar);
        // Replaces the grid's layout params with full width and wrap-content height.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(linearParams);
        initView();
        return view;
    }

    @SuppressWarnings("deprecation")
    protected void initView() {
        topBar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                // The top bar's back arrow returns the shared pager to page 0.
                GlobalVariable.mRemoteViewPager.setCurrentItem(0);
            }
        });
        topBar.setTitleText(R.string.text_add);
        // The shared gridview_choose layout has two text views this screen does not use.
        view.findViewById(R.id.tv1).setVisibility(View.GONE);
        view.findViewById(R.id.tv2).setVisibility(View.GONE);
        mIconList = new ArrayList<Integer>();
        icon = OemUtils.getRemoteTypeIcon();
        for (int i = 0; i < icon.length; i++) {
            mIconList.add(icon[i]);
        }
        remoteChoose = new RemoteAdapter(getActivity());
        mGridView.setAdapter(remoteChoose);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position offsets for the build's OEM type
                switch (9) {
                    case 2:
                    case 7:
                    case 43:
                        if (position > 2) {
                            position++;
                        }
                        break;
                    case 26:
                        if (position == 8) {
                            position = 7;
                        } else if (position == 7) {
                            position = 8;
                        }
                        break;
                    case 52:
                        if (position > 7) {
                            position++;
                        }
                        break;
                    default:
                        break;
                }
                // Stored after the remap, so it holds the list index rather than the raw grid
                // cell.
                GlobalVariable.CURRENT_REMOTE_TYPE = position;
                switch (position) {
                    case 0:
                        // Type 0 sets remoteType and jumps to page 8 without loading the sort
                        // list.
                        GlobalVariable.remoteType = 0;
                        GlobalVariable.mRemoteViewPager.setCurrentItem(8, false);
                        break;

                    case 1:
                        GlobalVariable.remoteType = 1;
                        GlobalVariable.mRemoteViewPager.setCurrentItem(4, false);
                        // Types 1 to 3 share one path: page 4, then a load keyed by remoteType.
                        sortListViewFrg.loadData(GlobalVariable.remoteType);
                        break;


                    case 2:
                        GlobalVariable.remoteType = 2;
                        GlobalVariable.mRemoteViewPager.setCurrentItem(4, false);
                        sortListViewFrg.loadData(GlobalVariable.remoteType);
                        break;


                    case 3:
                        GlobalVariable.remoteType = 3;
                        GlobalVariable.mRemoteViewPager.setCurrentItem(4, false);
                        sortListViewFrg.loadData(GlobalVariable.remoteType);
                        break;


                    case 4:
                        // Positions 4 to 8 take the button name from mRemoteNameArray at the same
                        // index.
                        roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_CURTAIN.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[4], false);
                        break;

                    case 5:
                        roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_FAN.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[5], false);
                        break;
                    case 6:
                        roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_DVD.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[6], false);
                        break;
                    case 7:
                        roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_CUSTOM.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[7], false);
                        break;
                    case 8:
                        // Only case that passes true, so addRoomButton uses STATIC_RC instead of
                        // CUSTOM_RC; its subtype is the literal 1.
                        roomButtonSubtype = 1;
                        addRoomButton(GlobalVariable.mRemoteNameArray[8], true);
                        break;

                    case 9:
                        roomButtonSubtype = (byte) RcSubtype.BINTENG_CURTAIN.ordinal();
                        // Positions 9 to 14 take the name from index position - 1; for example,
                        // position 12 uses entry 11.
                        addRoomButton(GlobalVariable.mRemoteNameArray[position - 1], false);
                        break;
                    case 10:
                        roomButtonSubtype = (byte) RcSubtype.BINTENG_SOCKET.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[position - 1], false);
                        break;
                    case 11:
                        roomButtonSubtype = (byte) RcSubtype.BINTENG_WINDOWS.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[position - 1], false);
                        break;
                    case 12:
                        roomButtonSubtype = (byte) RcSubtype.BINTENG_GATE.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[position - 1], false);
                        break;
                    case 13:
                        roomButtonSubtype = (byte) RcSubtype.BINTENG_LOCK.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[position - 1], false);
                        break;
                    case 14:
                        roomButtonSubtype = (byte) RcSubtype.BINTENG_LIGHT.ordinal();
                        addRoomButton(GlobalVariable.mRemoteNameArray[position - 1], false);
                        break;


                    default:
                        break;
                }
                // Set after every tap, including positions that match no case.
                GlobalVariable.PAGER = 1;
            }
        });
        // The root view must be focusable to receive key events, which go to the shared
        // backlistener.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(GlobalVariable.backlistener);
    }

    /**
     * Reloads the room's button list from mRoomsHandle before reading it, so the new order is one
     * past the latest last entry. An empty room gives 0, a last order of 6 gives 7, and the byte
     * cast wraps 127 to -128. isAirClear selects STATIC_RC over CUSTOM_RC, and the subtype comes
     * from the roomButtonSubtype field. After saving under the current room id, it sets result 1
     * and finishes the activity, so the screen closes.
     */
    private void addRoomButton(String remoteName, boolean isAirClear) {
        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        byte order = 0;
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            order = (byte) (btnInfo.getRoomButtonOrder() + 1);
        }
        RoomButtonTypeDefine typeDefine = RoomButtonTypeDefine.CUSTOM_RC;
        if(isAirClear){
            typeDefine = RoomButtonTypeDefine.STATIC_RC;
        }
        // The (byte) 1 argument fills the same slot that addStudyRemote fills with its page value.
        roomButton = new RoomButtonInfo(0, order,
                typeDefine, roomButtonSubtype,
                remoteName, false,
                "", false, (byte) 0,
                (byte) 0, new byte[16], (byte) 1,
                RcIrCarrier.CARRIER_38, false,
                new RcCodeInfo("null", 0, 0, "null"));
        GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                roomButton);
        getActivity().setResult(1);
        getActivity().finish();
    }

    /**
     * Builds a CUSTOM_RC button from GlobalVariable.remoteType. Type 0 gives the air subtype and
     * type 3 the IPTV subtype, both with page 1; type 1 gives TV and type 2 gives STB, both with
     * page 3. Any other value keeps subtype 0 and page 3. The name is
     * mRemoteNameArray[remoteType], so remoteType must be a valid index into it. Order, save and
     * finish follow the same steps as addRoomButton.
     */
    private void addStudyRemote()// 添加学习类遥控器
    {
        // This local hides the field of the same name, so the field keeps its value from the last
        // click.
        byte roomButtonSubtype = 0;
        byte page = 3;
        switch (GlobalVariable.remoteType) {
            case 0:
                roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_AIR.ordinal();
                page = 1;
                break;
            case 1:
                roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_TV.ordinal();
                break;
            case 2:
                roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_STB.ordinal();
                break;
            case 3:
                roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_IPTV.ordinal();
                page = 1;
                break;
            default:
                break;
        }
        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        byte order = 0;
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            order = (byte) (btnInfo.getRoomButtonOrder() + 1);
        }
        RoomButtonInfo roomButton = new RoomButtonInfo(0, order,
                RoomButtonTypeDefine.CUSTOM_RC, roomButtonSubtype,
                GlobalVariable.mRemoteNameArray[GlobalVariable.remoteType], false,
                "", false, (byte) 0,
                (byte) 0, new byte[16], page,
                RcIrCarrier.CARRIER_38, false,
                new RcCodeInfo("null", 0, 0, "null"));
        GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                roomButton);
        getActivity().setResult(1);
        getActivity().finish();
    }





    /**
     * Binds each icon id from mIconList to a grid cell and labels the cell from mRemoteNameArray;
     * it reads the outer fragment's list, so it must be built after initView fills that list.
     */
    class RemoteAdapter extends CommonAdapter<Integer> {
        public RemoteAdapter(Context context) {
            super(context, mIconList, R.layout.gridview_choose_item);
        }

        @Override
        public void convert(ViewHolder helper, Integer item, int position) {
            helper.setImageBitmap(R.id.icon, item);
            // Position offsets for the build's OEM type
            switch (9) {
                case 2:
                case 7:
                case 43:
                    if (position > 2) {
                        position++;
                    }
                    break;
                case 26:
                    if (position == 8) {
                        position = 7;
                    } else if (position == 7) {
                        position = 8;
                    }
                    break;
                default:
                    break;
            }
            // Cells past the end of the name array get no label set here; for example, with 10
            // names, cell 12 is left as is.
            if (position < GlobalVariable.mRemoteNameArray.length) {
                helper.setText(R.id.name, GlobalVariable.mRemoteNameArray[position]);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time matches the span this
        // fragment is resumed.
        MobclickAgent.onPageStart("RoomRemoteChooseFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoomRemoteChooseFrg");
    }

}
