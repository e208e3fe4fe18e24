/*
 * Shows, in a plain list, each alarm the Ezviz SDK returns for one device as its start time and
 * name. onCreate sets up the list with its empty view and runs an AsyncTask given the serial from
 * the intent. The SDK call runs off the main thread, and onPostExecute adds the rows on the main
 * thread.
 */
package com.videogo.ui.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qeelink.thksmart.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.videogo.EzvizApplication;
import com.videogo.RootActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;

import java.util.ArrayList;
import java.util.List;

/** Lists the alarm messages of the Ezviz device of extra "com.videogo.EXTRA_DEVICE_ID" (its serial). */
public class EZMessageActivity2 extends RootActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_camera_messages);
        ListView list = (ListView) findViewById(R.id.page_list);
        list.setEmptyView(findViewById(R.id.page_empty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        new AsyncTask<String, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(String... serial) {
                List<String> rows = new ArrayList<String>();
                try {
                    // serial[0] is the single argument handed to execute below, the device serial
                    // from the intent.
                    for (EZAlarmInfo alarm : EzvizApplication.getOpenSDK().getAlarmList(serial[0])) {
                        rows.add(alarm.getAlarmStartTime() + " " + alarm.getAlarmName());
                    }
                } catch (BaseException e) {
                    // A failed load is only logged, and the empty list leaves page_empty showing.
                    e.printStackTrace();
                }
                return rows;
            }

            @Override
            protected void onPostExecute(List<String> rows) {
                // addAll appends to the adapter, which onCreate makes new each time, so rows are
                // not doubled.
                adapter.addAll(rows);
            }
        }.execute(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }
}
