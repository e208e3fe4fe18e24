/*
 * Shows the storage list of one device and lets the user format any storage whose status code is 1
 * or 2. onCreate reads the device from the intent, sets up the pull-to-refresh list and starts
 * DeviceStorageStatusTask, which fetches the statuses through the open SDK and fills or updates
 * the adapter. Tapping a row with code 1 or 2 stores that entry in operateStorage and opens a
 * confirm dialog. Confirming marks the entry 3 and runs StorageFormatTask with its index; success
 * fetches the list again, and failure resets the entry to 1. The listeners and the tasks'
 * main-thread callbacks share storageStatusList, adapter, operateStorage and isRefresh.
 */
package com.videogo.devicemgt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.qeelink.thksmart.R;
import com.videogo.EzvizApplication;
import com.videogo.RootActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.LoadingLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class EZDeviceStorageAty extends RootActivity {
    private Context context;
    private EZDeviceInfo mEZDeviceInfo = null;
    private final String TAG = "EZDeviceStorageAty";
    private ListView storagelist;
    private List<EZStorageStatus> storageStatusList;
    private PullToRefreshListView refreshListView;
    private StorageListAdapter adapter;
    /**
     * Set only by the pull-to-refresh listener, so that the next status task ends the refresh
     * animation and stamps the time. Loads started from onCreate or after a format leave it false
     * and skip that step.
     */
    private boolean isRefresh;
    private EZStorageStatus operateStorage;

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.ez_device_storage_layout);
        // The null check below covers only a bundle without the device entry. The intent must
        // still carry the "Bundle" extra itself, or this line fails before reaching the check.
        mEZDeviceInfo = getIntent().getBundleExtra("Bundle").getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        // Finishing here, before any view setup, means neither the list nor any task starts
        // without a device.
        if (null == mEZDeviceInfo) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        refreshListView = (PullToRefreshListView) findViewById(R.id.storage_list);
        storagelist = refreshListView.getRefreshableView();

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.storage_status);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        storagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "position:" + position);
                // list positions are offset by one for the pull-to-refresh header
                switch (storageStatusList.get(position - 1).getStatus()) {
                    // Only codes 1 and 2 open the format dialog, and codes 0 and 3 fall through
                    // with no action. For example, tapping the first data row gives position 1,
                    // which reads entry 0.
                    case 1:
                    case 2:
                        // Keeps the entry itself, so the dialog and the format task's failure
                        // path act on the storage tapped even after a refresh replaces the list.
                        operateStorage = storageStatusList.get(position - 1);
                        showFormatDialog();
                        break;

                }
            }
        });

        refreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                // Header layouts must be PullToRefreshHeader, because the status task casts them
                // to that type to set the last refresh time.
                return headerOrFooter ? new PullToRefreshHeader(context) : new PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE);
            }
        });
        // Pulling at either end triggers the same full reload; there is no paging.
        refreshListView.setMode(IPullToRefresh.Mode.BOTH);
        refreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean headerOrFooter) {
                if (!isFinishing()) {
                    isRefresh = true;
                    new DeviceStorageStatusTask().execute();
                }
            }
        });

        // This is the first load; isRefresh is still false, so no refresh time is stamped.
        new DeviceStorageStatusTask().execute();
    }

    private void showFormatDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context)
                .setTitle(R.string.tip).setMessage(getString(R.string.txtFormatSDCard))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marking the entry 3 before the task starts makes the row show its
                        // formatting text at once. A second tap on that row then falls through the
                        // switch, so it cannot start another format.
                        operateStorage.setStatus(3);
                        adapter.notifyDataSetChanged();
                        // The storage's own index goes to the SDK, not its row; the two differ
                        // whenever indexes are not 0-based and contiguous.
                        new StorageFormatTask().execute(operateStorage.getIndex());
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomAlertDialog dialog = builder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Fetches every storage status of the device and pushes the result into the list, reusing the
     * adapter once it exists.
     */
    private class DeviceStorageStatusTask extends AsyncTask<Void, Void, Boolean> {
        /** Fetched on the worker thread; the rows' list is replaced with it on the main thread. */
        private List<EZStorageStatus> freshList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // If the SDK throws, freshList stays null and the task reports false.
                freshList = EzvizApplication.getOpenSDK().getStorageStatus(mEZDeviceInfo.getDeviceSerial());
                return true;
            } catch (BaseException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // On failure the previous list stays on screen unchanged.
                storageStatusList = freshList;
            }
            // This runs whatever the result, so the pull spinner stops even when the fetch failed.
            if (isRefresh) {
                isRefresh = false;
                refreshListView.onRefreshComplete();
                final CharSequence dateText = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
                List<LoadingLayout> layouts = refreshListView.getLoadingLayoutProxy(true, false).getLayouts();
                // getLoadingLayoutProxy(true, false) returns the header layouts only, which the
                // creator above builds as PullToRefreshHeader.
                for (LoadingLayout layout : layouts) {
                    ((PullToRefreshHeader) layout).setLastRefreshTime(":" + dateText);
                }
            }

            // The list is still null only if no fetch has succeeded yet. The adapter is created
            // once, and later loads swap its data instead.
            if (null != storageStatusList) {
                if (adapter == null) {
                    adapter = new StorageListAdapter(context, storageStatusList);
                    storagelist.setAdapter(adapter);
                } else {
                    adapter.setmDatas(storageStatusList);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Formats one storage, chosen by its index, while a blocking wait dialog is shown, then either
     * reloads the list or reverts the tapped entry.
     */
    private class StorageFormatTask extends AsyncTask<Integer, Void, Boolean> {
        private Dialog mWaitDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            // The wait dialog cannot be cancelled, so the user cannot act on the list until the
            // format call returns.
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // params[0] is the storage index passed from the dialog. The SDK's boolean is the
                // result, and an exception yields false.
                return EzvizApplication.getOpenSDK().formatStorage(mEZDeviceInfo.getDeviceSerial(), params[0]);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // On failure the entry goes back to code 1 even if it started as 2, so the row shows
            // the error text and can be tapped again.
            if (result) {
                if (!isFinishing()) {
                    // After a successful format the rows show the status the device reports, not
                    // the local code 3. No reload is started once the activity is finishing.
                    new DeviceStorageStatusTask().execute();
                }
            } else {
                //格式化失败
                operateStorage.setStatus(1);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Binds each status entry to a storage_item_list row, showing the name plus index and a text
     * chosen by status code.
     */
    private class StorageListAdapter extends CommonAdapter<EZStorageStatus> {

        public StorageListAdapter(Context context, List<EZStorageStatus> mDatas) {
            super(context, mDatas, R.layout.storage_item_list);
        }

        @Override
        public void convert(ViewHolder helper, EZStorageStatus item, int position) {
            Log.e(TAG, " name:" + item.getName() + " status:" + item.getStatus() + " rate:" + item.getFormatRate());
            // The index is appended with no separator; for example, name X with index 1 shows as
            // X1.
            helper.setText(R.id.storage_name, item.getName() + item.getIndex());
            // Codes outside 0 to 3 set no status text in this method.
            switch (item.getStatus()) {
                case 0:
                    helper.setText(R.id.status, getString(R.string.text_power_normal));
                    break;
                case 1:
                    helper.setText(R.id.status, getString(R.string.text_storage_status_error));
                    break;
                case 2:
                    helper.setText(R.id.status, getString(R.string.text_storage_status_need_init));
                    break;
                case 3:
                    helper.setText(R.id.status, getString(R.string.text_storage_status_init));
                    break;
            }
        }
    }

}
