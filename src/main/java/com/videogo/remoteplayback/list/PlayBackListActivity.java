/*
 * Shows, in a plain list, the start and stop times of each recording the Ezviz SDK finds on the
 * camera's device storage for one calendar day. onCreate builds the list and its empty view, turns
 * the date extra into a window from midnight to the next midnight, and starts an AsyncTask. The
 * search runs off the main thread, and the rows reach the adapter in onPostExecute on the main
 * thread.
 */
package com.videogo.remoteplayback.list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qeelink.thksmart.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.videogo.EzvizApplication;
import com.videogo.RootActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists the recordings on the device storage of the camera of extra "com.videogo.EXTRA_CAMERA_INFO"
 * for the day of extra "queryDate".
 */
public class PlayBackListActivity extends RootActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView
        // install the window's content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_camera_playback);
        ListView list = (ListView) findViewById(R.id.page_list);
        // While the adapter holds no rows, page_empty shows instead of the list, which is also
        // what a failed search leaves.
        list.setEmptyView(findViewById(R.id.page_empty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        final EZCameraInfo camera = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        final Calendar start = Calendar.getInstance();
        start.setTime((Date) getIntent().getSerializableExtra("queryDate"));
        // Only hours, minutes and seconds are zeroed; milliseconds stay as the date extra had
        // them.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        final Calendar end = (Calendar) start.clone();
        // end is a separate clone moved one day on, e.g. 00:00:00 on the 5th gives 00:00:00 on the
        // 6th.
        end.add(Calendar.DAY_OF_MONTH, 1);
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> rows = new ArrayList<String>();
                try {
                    for (EZDeviceRecordFile file : EzvizApplication.getOpenSDK().searchRecordFileFromDevice(
                            camera.getDeviceSerial(), camera.getCameraNo(), start, end)) {
                        rows.add(DateFormat.format("HH:mm:ss", file.getStartTime()) + " - "
                                + DateFormat.format("HH:mm:ss", file.getStopTime()));
                    }
                } catch (BaseException e) {
                    // The exception comes from the search call before any row is added, so a
                    // failure is only logged and the empty list goes back, leaving the empty view.
                    e.printStackTrace();
                }
                return rows;
            }

            @Override
            protected void onPostExecute(List<String> rows) {
                adapter.addAll(rows);
            }
        }.execute();
    }
}
