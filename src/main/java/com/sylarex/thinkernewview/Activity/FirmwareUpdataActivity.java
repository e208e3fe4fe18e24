/*
 * Lists the gateway's devices that need a firmware update and starts one device's update when its
 * row is tapped. load() rebuilds the device list devs and the shown rows together, so a row's
 * position is also the index of its device. The receiver runs load() again on "UPDATE_DOWNLOAD_OK"
 * or "UPDATE_VERSION_NEWEST". It is registered in onCreate and dropped in onDestroy, and onCreate
 * creates the adapter before its first load() needs it.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.NeedUpDevInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's devices that have new firmware waiting, each with its version and the new one; a
 * tap has that device update. The list is read again when a device answers.
 */
public class FirmwareUpdataActivity extends Activity {
    /**
     * The adapter's backing list: it is cleared and refilled in place, so one adapter serves every
     * reload once notifyDataSetChanged is called.
     */
    private final List<String> rows = new ArrayList<String>();
    private List<NeedUpDevInfo> devs;
    private ArrayAdapter<String> adapter;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_firmware_update);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_firmware_update);
        ListView list = (ListView) findViewById(R.id.firmware_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes devs directly, because the last load() built rows
                // from devs in the same order.
                NeedUpDevInfo dev = devs.get(position);
                GlobalVariable.mDeviceHandle.devFirmwareUpdate(dev.mDevId);
                ToastUtils.show(FirmwareUpdataActivity.this, getString(R.string.text_firmware_upgrade, dev.mDevName));
            }
        });
        IntentFilter filter = new IntentFilter("UPDATE_DOWNLOAD_OK");
        filter.addAction("UPDATE_VERSION_NEWEST");
        registerReceiver(receiver, filter);
        load();
    }

    /**
     * Also sets the page text: with no devices it shows the up-to-date text, otherwise the count,
     * so three devices give the count text with 3.
     */
    private void load() {
        // devs is replaced by the list the device handle returns now, and rows is rebuilt from it
        // below.
        devs = GlobalVariable.mDeviceHandle.getNeedUpdateDevList();
        rows.clear();
        for (NeedUpDevInfo dev : devs) {
            rows.add(getString(R.string.text_firmware_version, dev.mDevName, dev.mCurVersion, dev.mNewVersion));
        }
        // Without this call the list would keep drawing the rows it had before the refill.
        adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.page_text)).setText(devs.isEmpty()
                ? getString(R.string.text_firmware_newest) : getString(R.string.text_firmware_count, devs.size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no answer reaches load() after the activity
        // is gone.
        unregisterReceiver(receiver);
    }
}
