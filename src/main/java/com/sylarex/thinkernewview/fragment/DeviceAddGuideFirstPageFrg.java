/*
 * First page of a device-adding guide hosted by ConfigGuideAty: it starts device discovery, lists
 * discovered hosts under a header row and shows a grid of device types. Discovered hosts are
 * copied from GlobalVariable.mDeviceHandle into the activity's devInfos list, once from initview
 * and again on each onFindNewDevice broadcast. Tapping a host adds it and broadcasts
 * updateUserDevlist. It then closes the guide when no binding is needed, and otherwise opens
 * BindUserAty if the user is logged in. Tapping a type either sets addHostType and moves the
 * shared guide ViewPager, or starts a separate configuration activity, with the mapping chosen by
 * a fixed selector value. onDestroy unregisters the receiver and stops discovery.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.BleConfigAty;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.HostListAdapter;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DianXinOemUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceAddGuideFirstPageFrg extends Fragment {
  private View view, header;
  /**
   * The hosting activity, cast in onCreateView; its devInfos list and addHostType field are the
   * state this page shares with the rest of the guide.
   */
  private ConfigGuideAty context;
  private GridView gridView;
  private String[] hostTypes;
  private List<Integer> mIconList;
  private CommonAdapter<Integer> mAdapter;
  private ListView listView;
  private HostListAdapter hostAdapter;
  private RelativeLayout rlHostList;
  private CustomAlertDialog.Builder customBuilder;
  private CustomAlertDialog dialog;
  private DianXinOemUtils dianXinOemUtils;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The cast requires the fragment to be hosted by ConfigGuideAty; any other activity throws
    // ClassCastException here.
    context = (ConfigGuideAty) this.getActivity();
    view = inflater.inflate(R.layout.dev_add_guid_firstpagefrg, null);

    // 按 OEM 类型决定是否开始发现设备
    switch (9) {

      // Not taken with the selector at 9; here discovery would start only when ReadTime() returns
      // true.
      case 32:
        dianXinOemUtils = DianXinOemUtils.getInstance(GlobalVariable.context);
        if (dianXinOemUtils.ReadTime()) {
          GlobalVariable.mDeviceHandle.startDiscoverDevice();//发现设备
        }
        break;

      // The selector is fixed at 9, so this branch runs and discovery always starts when the view
      // is created; onDestroy stops it.
      default:
        GlobalVariable.mDeviceHandle.startDiscoverDevice();//发现设备
        break;
    }

    initview();
    return view;
  }

  private void initview() {
    hostTypes = context.getResources().getStringArray(R.array.text_host_array);
    // 设备类型网格
    gridView = (GridView) view.findViewById(R.id.dev_gridview);
    // 主机列表控件
    listView = (ListView) view.findViewById(R.id.host_list);
    header = View.inflate(context, R.layout.common_listview_head_view, null);
    // The header becomes row 0 of the list, so every host row sits one position past its index in
    // devInfos.
    listView.addHeaderView(header);// 扫描到的控件
    // The adapter is given the activity's devInfos list, the same list the click handler reads by
    // position.
    hostAdapter = new HostListAdapter(context, context.devInfos, false);
    listView.setAdapter(hostAdapter);
    IntentFilter filter = new IntentFilter();
    filter.addAction("onFindNewDevice");

    mIconList = new ArrayList<Integer>();
    int[] icons = OemUtils.getAddDevIcon();
    // The grid shows one cell per icon; convert reads hostTypes at the same position, so the
    // string array needs at least as many entries as there are icons.
    for (int i = 0; i < icons.length; i++) {
      mIconList.add(icons[i]);
    }
    mAdapter = new CommonAdapter<Integer>(context, mIconList, R.layout.gridview_choose_item) {
      @Override
      public void convert(ViewHolder helper, Integer item, int position) {
        helper.setBackground(R.id.icon, item);
        helper.setText(R.id.name, hostTypes[position]);
      }
    };
    gridView.setAdapter(mAdapter);

    // Registered on the activity after hostAdapter and listView exist, so a broadcast arriving
    // right away can update them; the matching unregister is in onDestroy.
    context.registerReceiver(mBroadcastReceiver, filter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, which carries no device.
        if (position == 0) {
          return;
        }
        DevInfo host = context.devInfos.get(position - 1);// 取设备的信息
        // 表示添加设备
        GlobalVariable.mDeviceHandle.addDev(host.getDevId());
        // 通知更新设备列表
        Intent intent2 = new Intent();
        // Sent after addDev so that listeners for updateUserDevlist can reload the device list
        // including the new host.
        intent2.setAction("updateUserDevlist");
        context.sendBroadcast(intent2);
        boolean isBindUser = host.getDevIsBindOpen();
        if (!isBindUser) {//不需要绑定
          context.finish();
        } else {// 需要绑定，进入绑定用户页面
          // Without login the toast is shown and the page stays open, though addDev and the
          // broadcast above have already run.
          if (GlobalVariable.mSmartService.mApi.hasLogin()) {// 必须登录才能走绑定页面
            Intent intent = new Intent();
            // BindUserAty gets the host both through GlobalVariable.mDeviceHost and through the
            // SEARCH, id and name extras.
            GlobalVariable.mDeviceHost = host;
            intent.setClass(context,
                BindUserAty.class);

            Bundle bundle = new Bundle();
            bundle.putBoolean("SEARCH", true);
            bundle.putInt("id", host.getDevId());
            bundle.putString("name", host.getDevName());
            intent.putExtras(bundle);

            startActivity(intent);
            context.finish();
          } else {
            ToastUtils.show(context, R.string.text_please_login);
          }
        }
      }
    });
    // Called once directly so hosts discovered before this page existed show up without waiting
    // for the next broadcast.
    hostListDeal();
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // 按 OEM 类型处理所选的设备类型
        switch (9) {

          // With the selector at 9 this group handles the grid. setCurrentItem(8, false) jumps
          // straight to page 8, while setCurrentItem(1) scrolls to page 1 with animation;
          // addHostType is always set before the page change.
          case 0:
          case 5:
          case 9:
          case 12:
          case 17:
          case 18:
          case 21:
          case 23:
          case 28:
          case 29:
          case 35:
          case 36:
          case 38:
          case 40:
          case 44:
          case 46:
          case 47:
          case 49:
          case 50:
          case 51:
          case 53:
          case 54:
          case 55:
          case 56:

            switch (position) {
              case 0:
                context.addHostType = 0;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 1:
                context.addHostType = 1;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 2:
                context.addHostType = 2;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 3:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 4:
                // When needBox() is false this cell does nothing.
                if (OemUtils.needBox()) {
                  String username = GlobalVariable.mSmartService.mApi.getCurUsername();
                  if (!GatherUtil.isMobileNO(username)) {
                    showdialog();
                  } else {
                    context.addHostType = 3;
                    GlobalVariable.guideViewPager.setCurrentItem(8, false);
                  }
                }
                break;
              case 5:
              case 6:
              case 7:
                // Cells 5 to 7 map to types one lower, for example position 6 gives addHostType 5.
                context.addHostType = position - 1;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              default:
                break;
            }
            break;
          // The remaining groups map the same grid positions for other selector values and are not
          // reached while it is 9.
          case 2:
          case 7:
          case 13:
            switch (position) {
              case 0:
                context.addHostType = position;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 1:
                context.addHostType = 2;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 2:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              default:
                break;
            }
            break;

          case 4:
          case 6:
          case 11:
          case 43:
          case 52:
            switch (position) {
              case 0:
                context.addHostType = 0;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 1:
                context.addHostType = 1;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 2:
                context.addHostType = 2;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 3:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 4:
                context.addHostType = position;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              default:
                break;
            }
            break;

          case 30:
          case 37:
          case 42:
          case 45:
            switch (position) {
              case 0:
                context.addHostType = 0;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 1:
                context.addHostType = 1;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 2:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 3:
                if (!GatherUtil.isMobileNO(GlobalVariable.mSmartService.mApi.getCurUsername())) {
                  showdialog();
                } else {
                  context.addHostType = 3;
                  GlobalVariable.guideViewPager.setCurrentItem(8, false);
                }
                break;
              case 4:
                context.addHostType = position;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              default:
                break;
            }
            break;
          case 31:

            switch (position) {
              case 0:
                // Cell 0 in this group opens BLE configuration for device type 2 instead of a
                // guide page.
                startBledConfig(2);
                break;
              case 1:
                context.addHostType = 2;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 2:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 3:
                if (OemUtils.needBox()) {
                  String username1 = GlobalVariable.mSmartService.mApi.getCurUsername();
                  if (!GatherUtil.isMobileNO(username1)) {
                    showdialog();
                  } else {
                    context.addHostType = 3;
                    GlobalVariable.guideViewPager.setCurrentItem(8, false);
                  }
                }
                break;

              case 4:
                startBledConfig(8);
                break;

              case 5:
                context.addHostType = 5;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;

              default:
                break;
            }
            break;

          case 14:
          case 33:
          case 41:
            switch (position) {
              case 0:
                context.addHostType = position;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 1:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 2:
                // 取当前用户名
                context.addHostType = 3;
                String username = GlobalVariable.mSmartService.mApi.getCurUsername();
                if (!GatherUtil.isMobileNO(username)) {
                  showdialog();
                } else {
                  GlobalVariable.guideViewPager.setCurrentItem(8, false);
                }
                break;
              default:
                break;
            }
            break;
          case 1:
          case 15:
          case 19:
          case 24:
          case 26:
          case 27:
            switch (position) {
              case 0:
                context.addHostType = 1;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 1:
                context.addHostType = 2;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 2:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 3:
                // Runs the same username check as cell 4 of the first group, through
                // startConfigSmallZhi.
                startConfigSmallZhi();
                break;
              case 4:
                context.addHostType = 4;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              case 5:
                context.addHostType = 5;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              default:
                break;
            }

            break;
          case 32:
          case 34:
            switch (position) {
              case 0:
                context.addHostType = position;
                GlobalVariable.guideViewPager.setCurrentItem(1);
                break;
              case 1:
                startConfigAty(AddCameraGuideAty.class, null);
                break;
              case 2:
                context.addHostType = 5;
                GlobalVariable.guideViewPager.setCurrentItem(8, false);
                break;
              default:
                break;
            }
            break;

          default:
            break;
        }
      }
    });
  }

  /**
   * Starts the given configuration activity and finishes the guide, so back navigation does not
   * return to this page; extras are attached only when bundle is non-null.
   */
  private void startConfigAty(Class activityClass, Bundle bundle) {
    Intent intent = new Intent();
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    intent.setClass(context, activityClass);
    context.startActivity(intent);
    context.finish();
  }

  public void startBledConfig(int type) {
    // Devices without Bluetooth LE get a toast and no navigation; otherwise BleConfigAty receives
    // the type under devType.
    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      ToastUtils.show(context, R.string.ble_not_supported);
    } else {
      Bundle bundle = new Bundle();
      bundle.putInt("devType", type);
      startConfigAty(BleConfigAty.class, bundle);
    }
  }

  private void startConfigSmallZhi() {
    // 取当前用户名
    String username = GlobalVariable.mSmartService.mApi.getCurUsername();
    // A username that GatherUtil.isMobileNO rejects opens the prompt dialog and leaves addHostType
    // and the page unchanged; a mobile number selects type 3 and jumps to page 8.
    if (!GatherUtil.isMobileNO(username)) {
      showdialog();
    } else {
      context.addHostType = 3;
      GlobalVariable.guideViewPager.setCurrentItem(8, false);
    }
  }

  /**
   * 弹出对话框
   */
  private void showdialog() {
    // A new builder and dialog are made on each call; the confirm button only dismisses, and the
    // dialog field keeps the latest one.
    customBuilder = new CustomAlertDialog.Builder(context);
    customBuilder
        .setTitle(getString(R.string.warm_prompt))
        .setMessage(getString(R.string.text_use_mobile_please));
    customBuilder.setPositiveButton(getString(R.string.confirm),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

    dialog = customBuilder.create(DialogType.Common);
    dialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The same page name goes to onPageStart here and onPageEnd in onPause, which MobclickAgent
    // pairs by name.
    MobclickAgent.onPageStart("DeviceCameraListFrg"); // 统计页面

  }

  /* 新设备发现广播信号 */
  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // 收到主机数据,更新主机列表
      if (intent.getAction().equals("onFindNewDevice")) {
        // The filter only lets onFindNewDevice through, and the receiver is registered without a
        // handler, so onReceive runs on the main thread where hostListDeal can touch the views.
        hostListDeal();
      }
    }
  };

  /**
   * 主机显示处理
   */
  private void hostListDeal() {
    ArrayList<DevInfo> devlist = GlobalVariable.mDeviceHandle.getDiscoverDevList();
    // An empty discovery result leaves the current list, its visibility and the adapter untouched,
    // so hosts shown earlier stay listed.
    if (devlist.size() > 0) {
      // The list is refilled in place because hostAdapter holds this same devInfos object;
      // assigning a new list would not reach the adapter.
      context.devInfos.clear();
      // Each non-empty result replaces the whole list, so a host missing from the handle's current
      // result disappears from the view.
      for (DevInfo info : devlist) {
        context.devInfos.add(info);
      }
      /* 如果主机列表还没开启,则赋予开启 */
      if (listView.getVisibility() == View.GONE) {
        listView.setVisibility(View.VISIBLE);
      }
      hostAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    // Pairs with the register in initview; stopping discovery ends the scan started in
    // onCreateView, both before the fragment's own teardown.
    context.unregisterReceiver(mBroadcastReceiver);// 注销搜索
    GlobalVariable.mDeviceHandle.stopDiscoverDevice();//停止发现设备
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("DeviceCameraListFrg"); // 统计页面

  }

}
