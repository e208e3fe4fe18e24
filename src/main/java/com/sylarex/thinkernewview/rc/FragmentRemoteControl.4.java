package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.sylarex.thinkernewview.Activity.ShortcutAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.ComponentPagerAdapter;
import com.sylarex.thinkernewview.custom.PagerSlidingTabStrip;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.dslv.ListComponentData;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.RcCodeInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    private Context mContext;
    private PopupWindow mPopupWindow;	
    private PopupWindow mPopupWindow2;
    private View mPopView;
    private View mPopView2;
    private RelativeLayout popupRlLeft;
    private RelativeLayout popupRlRight;
    private RelativeLayout popupRlBack;
    private RelativeLayout popupRlPre;
    private RelativeLayout popupRlNext;
    private RelativeLayout popupRlAdd;
    private RelativeLayout popuplink;
    public Dialog popupDialog;
    public LayoutInflater inflaterx;
    public List<View> listViews;
    public ListView listComponentTV;
    public ListView listComponentAir;
    public ListView listComponentOthers;
    private TitleBarView titleView;
    public List<ListComponentData> listTVData;
    public List<ListComponentData> listAirData;
    public List<ListComponentData> listOthersData;
    private RelativeLayout svChild;
    private MyScrollView sv;
    private int currentPage;
    private BaseView baseView;
    private List<BaseView> allBaseViews;
    private boolean isEditMode;
    Rect rectViewRect;

    private int[] cTVIcons;

    private int[] cAirIcons;

    private int[] cOtherIcons;

    public int pos;

    private ACIRCodePointData pointer;

    /**
     * Needs mPopView inflated before it runs. The popup is focusable, so it takes touches until
     * dismissed.
     */
    private void init() {
        mPopupWindow = new PopupWindow(mPopView,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the menu restores the right title button: "done" text in edit mode,
                // otherwise the drop-down indicator.
                if (isEditMode) {
                    titleView.setBtnRightText(R.string.text_done);
                } else {
                    titleView.setBtnRight(R.drawable.gl_indicator_down);
                }
            }
        });
        popupRlLeft = (RelativeLayout) mPopView.findViewById(R.id.popup_rl_left);
        popupRlRight = (RelativeLayout) mPopView.findViewById(R.id.popup_rl_right);
        popuplink = (RelativeLayout) mPopView.findViewById(R.id.link);
        popuplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(getActivity(), ShortcutAty.class);
                // The shortcut screen and the properties screen both use request code 8, so the
                // result cannot tell them apart by code alone.
                startActivityForResult(in, 8);
                mPopupWindow.dismiss();
            }
        });
        popupRlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Database-code and static remotes keep a fixed layout, so edit mode is refused
                // with a toast.
                switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType()) {
                    case DB_CODE_RC:
                    case STATIC_RC:
                        ToastUtils.show(getActivity(), R.string.text_maku_no_edit);
                        break;
                    default:
                        isEditMode = true;
                        for (int i = 0; i < allBaseViews.size(); i++) {
                            BaseView base = allBaseViews.get(i);
                            // Every component is locked first. Tapping one makes it the current
                            // baseView, takes its rect for the crop overlay and lets it move.
                            base.isCanMove = false;
                            base.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseView = (BaseView) v;
                                    rectViewRect = baseView.viewRect;
                                    addCropView();
                                    baseView.isCanMove = true;
                                }
                            });
                        }
                        // In edit mode the canvas is stretched to three screen heights and
                        // scrolling is turned off, so drags move components instead of the view.
                        svChild.setMinimumHeight(GlobalVariable.REALSCREEN_HEIGHT * 3);
                        sv.setCanScroll(false);
                        titleView.setBtnLeft(R.drawable.gl_indicator_down);
                        mPopupWindow.dismiss();
                        break;
                }
            }
        });
        popupRlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(getActivity(), ChangeRCProperties.class);
                startActivityForResult(in, 8);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Needs mPopView2 inflated before it runs. It also resets paging to the first screen.
     */
    private void init2() {

        currentPage = 0;
        mPopupWindow2 = new PopupWindow(mPopView2,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Closing the page menu restores the left title button: "back" outside edit mode,
                // the indicator inside it.
                if (!isEditMode) {
                    titleView.setBtnLeftText(R.string.text_back);
                } else {
                    titleView.setBtnLeft(R.drawable.gl_indicator_down);
                }
            }
        });
        popupRlBack = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_back);
        popupRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                mPopupWindow2.dismiss();
            }
        });
        popupRlPre = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_pre);
        popupRlPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 0) {
                    currentPage--;
                    sv.scrollTo(0, currentPage * GlobalVariable.REALSCREEN_HEIGHT);
                }
                mPopupWindow2.dismiss();
            }
        });
        popupRlNext = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_next);
        popupRlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages run from 0 to 2, matching the three screen heights set in edit mode. Page
                // 2 scrolls to y = 2 * REALSCREEN_HEIGHT.
                if (currentPage < 2) {
                    currentPage++;
                    sv.scrollTo(0, currentPage * GlobalVariable.REALSCREEN_HEIGHT);
                }
                mPopupWindow2.dismiss();
            }
        });
        popupRlAdd = (RelativeLayout) mPopView2.findViewById(R.id.popup_rl_add);
        popupRlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and new list pages. The item listeners dismiss
                // whatever popupDialog holds at click time, which is the newest dialog.
                popupDialog = createCustomDialog(mContext, R.style.CustomDialogNewT);
                mPopupWindow2.dismiss();
            }
        });
    }

    private View view;

    /**
     * Needs inflaterx and the three icon arrays set first. Each call replaces all lists and
     * adapters.
     */
    private void getViews() {
        listViews = new ArrayList<>();
        // This builds three pages in a fixed order: 0 is TV, 1 is air and 2 is others. The tab
        // titles from component_category must follow the same order, and the offsets in the click
        // listeners depend on it.
        for (int i = 0; i < 3; i++) {
            view = inflaterx.inflate(R. layout.popup_listview_layout, null);
            listViews.add(view);
        }

        listComponentTV = (ListView) listViews.get(0).findViewById(R.id.listView);
        listComponentAir = (ListView) listViews.get(1).findViewById(R.id.listView);
        listComponentOthers = (ListView) listViews.get(2).findViewById(R.id.listView);

        listComponentTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                // List positions become component type numbers by fixed offsets: TV items start at
                // 1, air items at 24 and other items at 37. For example, the third TV entry (pos
                // 2) adds type 3 and the first air entry adds type 24. The ranges stay apart only
                // while the TV array has at most 23 entries and the air array at most 13.
                addNewComponent(pos + 1);
                popupDialog.dismiss();
            }
        });
        listComponentAir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                addNewComponent(pos + 24);
                popupDialog.dismiss();
            }
        });
        listComponentOthers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int pos, long id) {
                addNewComponent(pos + 37);
                popupDialog.dismiss();
            }
        });

        listTVData = new ArrayList<>();
        listAirData = new ArrayList<>();
        listOthersData = new ArrayList<>();

        String[] listTVArray = getResources().getStringArray(R.array.component_tv_array);
        String[] listAirArray = getResources().getStringArray(R.array.component_air_array);
        String[] listOtherArray = getResources().getStringArray(R.array.component_others_array);

        // Each icon array must be at least as long as its string array, or indexing by i throws.
        // The name at i is paired with the icon at i.
        for (int i = 0; i < listTVArray.length; i++) {
            ListComponentData component = new ListComponentData();
            component.order = 0;
            component.name = listTVArray[i];
            component.icon = cTVIcons[i];
            listTVData.add(component);
        }
        for (int i = 0; i < listAirArray.length; i++) {
            ListComponentData component = new ListComponentData();
            component.order = 0;
            component.name = listAirArray[i];
            component.icon = cAirIcons[i];
            listAirData.add(component);
        }
        for (int i = 0; i < listOtherArray.length; i++) {
            ListComponentData component = new ListComponentData();
            component.order = 0;
            component.name = listOtherArray[i];
            component.icon = cOtherIcons[i];
            listOthersData.add(component);
        }

        listComponentTV.setAdapter(new TextImageAdapter(mContext, listTVData));
        listComponentAir.setAdapter(new TextImageAdapter(mContext, listAirData));
        listComponentOthers.setAdapter(new TextImageAdapter(mContext, listOthersData));
    }

    public void initPagerSlidingTab(RelativeLayout view, String[] title) {

        getViews();
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        ComponentPagerAdapter adapter = new ComponentPagerAdapter(listViews, title);
        pager.setAdapter(adapter);
        // Converts 4dp to pixels; at density 2.0 the page margin is 8px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
    }

    public Dialog createCustomDialog(Context context, int style) {

        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.popup_custom_dialog_layout, null);

        Dialog customDialog = new Dialog(context, R.style.loading_dialogT);// 创建自定义样式dialog

        RelativeLayout childView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_pager_sliding, null);

        dialogView.addView(childView);
        String[] listCategoryArray = getResources().getStringArray(R.array.component_category);
        initPagerSlidingTab(childView, listCategoryArray);

        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;// 设置横坐标
        localLayoutParams.y = -1000;// 设置纵坐标
        localLayoutParams.gravity = Gravity.BOTTOM;
        // The minimum width is far above any screen width, so the dialog content fills the
        // window's width.
        dialogView.setMinimumWidth(10000);

        // The window attributes are applied before the content is set and the dialog is shown.
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);

        // The dialog is shown only on a live Activity. Otherwise it is returned unshown, so
        // callers get a dialog either way.
        if (context instanceof Activity) {// 如果是activity就进行判断，否则就不用管了
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    /**
     * 改变三个状态控件对应的显示logo
     */
    public void changeStatusLogo(ACIRCodePointData pointer, ImageView ivModel, ImageView ivDir,ImageView ivSpeed) {
        // All three backgrounds are cleared first, so a value outside the cases (mode or direction
        // 0–4, speed 0–3) leaves the icon blank instead of stale.
        ivDir.setBackgroundDrawable(null);
        ivSpeed.setBackgroundDrawable(null);
        ivModel.setBackgroundDrawable(null);
        switch (pointer.cMode) {
            case 0:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 2:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                ivModel.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
        }
        switch (pointer.cWinddir) {
            case 0:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:

                ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                break;
        }
        switch (pointer.cWind) {
            case 0:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    /**
     * Sends an already-built code without a database lookup.
     */
    public void sendIRLibCode(byte[] data, byte addr, RcSubtype rcSubtype, RoomButtonTypeDefine typeDefine) {

        // An rf device id of 0 means the room has none, so the caller's addr is used. The encoded
        // code is sent to the current host with command byte 41.
        byte[] codecData = GLUtilsFunc.sendTestIrCode(data, (GlobalVariable.mCurrentRoomInfo.roomInfo
                .getRfDevId() == 0) ? addr : GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId(), typeDefine);
        GlobalVariable.mThinkerHandle.thinkerSendButtonCode(
                GlobalVariable.mCurrentHost.getDevId(), codecData, (byte) 41);

    }

    public void sendIRLibCode(short passwd, byte addr, int up, RoomButtonInfo buttonInfo) {
        byte rfId;
        if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId() == 0) {
            rfId = addr;
        } else {
            rfId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId();
        }
        RcCodeInfo rcCodeInfo = buttonInfo.
                getRoomButtonRcCodeInfo();
        Log.e("FragmentRemoteControl", " fileId:" + rcCodeInfo.mRcCodeKeyFile);
        // The key file number picks the database, so file 12 gives "ir_12.db". If that file is
        // missing, nothing is sent and no message is shown.
        String fileName = String.format("ir_%d.db", rcCodeInfo.mRcCodeKeyFile);
        File irLibFile = getActivity().getDatabasePath(fileName);
        if (!irLibFile.exists()) {
            return;
        } else {

            IRLibRCDBManager manager = new IRLibRCDBManager(getActivity(), fileName);
            // The real code is built from the button, the database and the current air-conditioner
            // state in pointer. The up value is passed through unchanged.
            byte[] data = LibRcCodeUtil.getIRLibRealCode(buttonInfo, manager, pointer, up);

            byte[] codecData = GLUtilsFunc.sendTestIrCode(data, rfId, buttonInfo.mRoomButtonType);
            // With no current host, the user sees an offline toast and nothing is sent.
            if (GlobalVariable.mCurrentHost == null) {
                Toast.makeText(getActivity(), R.string.text_host_offline, Toast.LENGTH_SHORT).show();
            } else {
                GlobalVariable.mThinkerHandle.thinkerSendButtonCode(
                        GlobalVariable.mCurrentHost.getDevId(), codecData, (byte) 41);
            }
        }
    }
}
