/*
 * Lists the sub-devices that can be added in a grid with sticky section headers, smart home
 * entries first and four security entries after them, and opens a device-specific add screen for
 * the tapped cell. Setup runs only when the main activity is open and the shared smart service
 * exists; otherwise the app is relaunched and the process is killed. A receiver for
 * "onThinkerSlaveActionResponse" reads the acknowledgment from GlobalVariable.mDeviceData and
 * shows a toast for each outcome. It closes this screen on success or when the host is full. A
 * tapped grid position is first shifted by host type, then mapped through a fixed table of twelve
 * cases to the screen that does the pairing.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.AddSaveDevData;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.groupgridview.StickyGridHeadersGridView;
import com.sylarex.thinkernewview.groupgridview.StickyGridHeadersSimpleArrayAdapter;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class AddOtherDevAty extends Activity {

    /**
     * The combined list fed to the adapter: indices 0 to smartHomeIcons.length-1 hold smart home
     * entries and the next four hold security entries, so a grid position is also an index into
     * this list.
     */
    private List<AddSaveDevData> devDatas;
    private ViewBar topBar;
    private String[] devNameList;
    private String[] securityNameList;
    private StickyGridHeadersGridView headersGridView;

    /**
     * Filled in onCreate from OemUtils.getAddSlaveIcon for the current host type; its length sets
     * how many smart home cells appear.
     */
    int[] smartHomeIcons;
    /**
     * The four security icons, paired by index with securityNameList in onCreate.
     */
    int[] securityIcons = {R.drawable.alertaplily_alerting, R.drawable.doorsencor_close,
            R.drawable.bodysencor_somebody, R.drawable.security_icon_lock_big};

    public int doorNum = 0;

    /**
     * The broadcast carries no payload that is read; the outcome comes from
     * GlobalVariable.mDeviceData.responseThinkerSlaveActAckInfo, which must already hold the
     * latest acknowledgment when the broadcast is sent.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onThinkerSlaveActionResponse")) {
                switch (GlobalVariable.mDeviceData.responseThinkerSlaveActAckInfo.mAckState) {
                    // Success shows a toast naming the added slave type, and types without a case
                    // get no toast; the screen then closes for every success, whatever the type.
                    case SLAVE_ACT_OK:
                        switch (GlobalVariable.mDeviceData.responseThinkerSlaveActAckInfo.getSlaveType()) {
                            case MACRO_KEY_4:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_borad_four_ok);
                                break;
                            case MACRO_KEY_1:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_borad_one_ok);
                                break;
                            case DOOR_SENSOR:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_door_ok);
                                break;
                            case IR_SENSOR:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_ir_ok);
                                break;
                            case SECURITY_SOUND:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_sound_ok);
                                break;
                            case IO_MODULA:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_io_ok);
                                break;
                            case RELAY:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_no_bettery_ok);
                                break;
                            case RELAY_BETTER:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_bettery_ok);
                                break;
                            case DOORLOCK:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_door_lock_ok);
                                break;
                            case FB1_NEUTRAL_1:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_fb1_neutral_1);
                                break;
                            case FB1_NEUTRAL_2:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_fb1_neutral_2);
                                break;
                            case FB1_NEUTRAL_3:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_fb1_neutral_3);
                                break;
                            case FB1_1:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_fb1_one_ok);
                                break;
                            case FB1_2:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_fb1_two_ok);
                                break;
                            case FB1_3:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_fb1_three_ok);
                                break;
                            case SECURITY_RC:
                                ToastUtils.show(AddOtherDevAty.this, R.string
                                        .text_add_sremote_ok);
                                break;
                            default:
                                break;
                        }
                        AddOtherDevAty.this.finish();
                        break;
                    // The host reports no room for more slaves, so the list closes because further
                    // adds cannot succeed.
                    case SLAVE_ADD_FULL:
                        ToastUtils.show(AddOtherDevAty.this, R.string.text_slave_full);
                        AddOtherDevAty.this.finish();
                        break;
                    // This state and SLAVE_ACT_NOT_OK only show a toast and leave the list open so
                    // the user can try another item.
                    case SLAVE_ADD_EXIT:
                        ToastUtils.show(AddOtherDevAty.this, R.string.text_slave_exit);
                        break;
                    case SLAVE_ACT_NOT_OK:
                        ToastUtils.show(AddOtherDevAty.this, R.string.text_adding_extension_notok);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onCreate registered on its normal branch.
        unregisterReceiver(this.mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_slave_gridview_layout);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // The icon set, chosen by host type, fixes how many smart home entries appear.
            // devNameList must hold at least smartHomeIcons.length names, or the loop below throws
            // ArrayIndexOutOfBoundsException.
            smartHomeIcons = OemUtils.getAddSlaveIcon(GlobalVariable.mDeviceHost.getDevType());

            // Mini hosts get their own name array and all other hosts share one; the chosen array
            // is matched by index with smartHomeIcons.
            if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI) {
                devNameList = this.getResources().getStringArray(R.array.text_add_mini_device);
            } else {
                devNameList = this.getResources().getStringArray(R.array.text_other_add_device);
            }
            securityNameList = this.getResources().getStringArray(R.array.text_security_device);
            topBar = (ViewBar) this.findViewById(R.id.topbar);
            topBar.setrightTextIsvisible(false);
            headersGridView = (StickyGridHeadersGridView) this.findViewById(R.id.add_type_list);
            // Smart home entries are added before security ones so they take the lower grid
            // positions. Each group shares one title string, which lets the adapter place each
            // group under its own sticky header.
            this.devDatas = new ArrayList<AddSaveDevData>();
            final String smartHomeTitle = this.getResources().getString(R.string.text_smart_home_device);
            for (int i = 0; i < smartHomeIcons.length; i++) {
                AddSaveDevData devData = new AddSaveDevData();
                devData.icon = smartHomeIcons[i];
                devData.name = devNameList[i];
                devData.title = smartHomeTitle;
                this.devDatas.add(devData);
            }
            final String securityTitle = this.getResources().getString(R.string.text_security_device);
            // securityIcons has four security entries, so text_security_device needs at least four names.
            for (int i = 0; i < securityIcons.length; i++) {
                AddSaveDevData devData = new AddSaveDevData();
                devData.icon = securityIcons[i];
                devData.name = securityNameList[i];
                devData.title = securityTitle;
                this.devDatas.add(devData);
            }
            // The adapter holds devDatas, so the grid cell order is exactly the order in which the
            // two loops above added the entries.
            StickyGridHeadersSimpleArrayAdapter arrayAdapter = new
                    StickyGridHeadersSimpleArrayAdapter(this, this.devDatas);
            headersGridView.setAdapter(arrayAdapter);

            // Registered only on this branch, after the grid is wired, so acknowledgments from the
            // add screens reach this list while it is on the back stack.
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerSlaveActionResponse");
            registerReceiver(mBroadcastReceiver, filter);

            headersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // A single field reused across taps; each case that needs extras builds a new
                // Intent into it before starting.
                private Intent intent;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                        long l) {
                    Log.e("AddOtherDevAty", " position:" + position);
                    // Product number is fixed for this build; only the default branch applies
                    switch (9) {
                        case 2:
                            if (GlobalVariable.mDeviceHost.getDevType() ==
                                    GlDevType.GL_DEV_THINKER_MINI) {
                                position += 1;
                            }
                            if (position > 3) {
                                position += 1;
                            }
                            break;
                        case 4:
                            if (GlobalVariable.mDeviceHost.getDevType() ==
                                    GlDevType.GL_DEV_THINKER_MINI) {
                                position += 1;
                            }
                            if (position >= 1) {
                                position += 4;
                            }
                            if (position > 6) {
                                position += 1;
                            }
                            break;
                        case 6:
                        case 13:
                        case 43:
                            if (GlobalVariable.mDeviceHost.getDevType() ==
                                    GlDevType.GL_DEV_THINKER_MINI) {
                                position += 1;
                            }
                            if (position > 6) {
                                position += 1;
                            }
                            break;
                        case 7:
                            if (position > 4) {
                                position += 3;
                            } else if (position > 1) {
                                position += 1;
                            }
                            break;
                        default:
                            // Here a mini host shifts every position up by one, so its first cell
                            // opens case 1 (AddFB1ScanfAty with devType 1) and case 0,
                            // AddBatteryDevAty, cannot be reached from a mini host; other hosts
                            // use the position unchanged.
                            if (GlobalVariable.mDeviceHost.getDevType() ==
                                    GlDevType.GL_DEV_THINKER_MINI) {
                                position += 1;
                            }
                            break;
                    }
                    // Maps the shifted position to an add screen, and a position above 11 matches
                    // no case, so the tap does nothing. On a non-mini host, position 7 opens
                    // AddSecurityRemoteAty with devType 2; on a mini host, position 7 becomes 8
                    // and opens AddIRSoundAlarmAty with slaveType "Sound".
                    switch (position) {
                        case 0:
                            startActivity(new Intent(AddOtherDevAty.this, AddBatteryDevAty.class));
                            break;
                        case 1:
                            // AddFB1ScanfAty serves cases 1, 2, 4 and 6, told apart by the devType
                            // extra 1, 2, 3 and 4, and each is started for a result with request
                            // code 48.
                            intent = new Intent(AddOtherDevAty.this, AddFB1ScanfAty.class);
                            intent.putExtra("devType", 1);
                            AddOtherDevAty.this.startActivityForResult(intent, 48);
                            break;
                        case 2:
                            intent = new Intent(AddOtherDevAty.this, AddFB1ScanfAty.class);
                            intent.putExtra("devType", 2);
                            AddOtherDevAty.this.startActivityForResult(intent, 48);
                            break;
                        case 3:
                            startActivity(new Intent(AddOtherDevAty.this, AddSceneBoardAty.class));
                            break;
                        case 4:
                            intent = new Intent(AddOtherDevAty.this, AddFB1ScanfAty.class);
                            intent.putExtra("devType", 3);
                            AddOtherDevAty.this.startActivityForResult(intent, 48);
                            break;
                        case 5:
                            // AddSecurityRemoteAty serves cases 5 and 7 with devType 1 and 2, and
                            // it is started without a result request, unlike the FB1 screens.
                            intent = new Intent(AddOtherDevAty.this, AddSecurityRemoteAty.class);
                            intent.putExtra("devType", 1);
                            AddOtherDevAty.this.startActivity(intent);
                            break;
                        case 6:
                            intent = new Intent(AddOtherDevAty.this, AddFB1ScanfAty.class);
                            intent.putExtra("devType", 4);
                            AddOtherDevAty.this.startActivityForResult(intent, 48);
                            break;
                        case 7:
                            intent = new Intent(AddOtherDevAty.this, AddSecurityRemoteAty.class);
                            intent.putExtra("devType", 2);
                            AddOtherDevAty.this.startActivity(intent);
                            break;
                        case 8:
                            // AddIRSoundAlarmAty serves cases 8 and 10, and the string extra
                            // slaveType ("Sound" or "IR") picks which alarm it adds.
                            intent = new Intent();
                            intent.putExtra("slaveType", "Sound");
                            intent.setClass(AddOtherDevAty.this, AddIRSoundAlarmAty.class);
                            AddOtherDevAty.this.startActivityForResult(intent, 48);
                            break;
                        case 9:
                            // The callback door screen and, in case 11, the door lock screen also
                            // use request code 48, so every screen launched for a result here
                            // shares one code.
                            AddOtherDevAty.this.startActivityForResult(new Intent(AddOtherDevAty
                                    .this, AddCallBackDoorAty.class), 48);
                            break;
                        case 10:
                            intent = new Intent();
                            intent.putExtra("slaveType", "IR");
                            intent.setClass(AddOtherDevAty.this, AddIRSoundAlarmAty.class);
                            AddOtherDevAty.this.startActivityForResult(intent, 48);
                            break;
                        case 11:
                            AddOtherDevAty.this.startActivityForResult(new Intent(AddOtherDevAty
                                    .this, AddDoorLockAty.class), 48);
                            break;
                    }
                }
            });

        } else {
            // The launch intent with FLAG_ACTIVITY_NEW_TASK is sent before finish and killProcess,
            // so the app restarts at its launcher entry in a new process instead of showing this
            // list without the shared service and host data it reads.
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this
                    .getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

}
