/*
 * Both buttons share onClick, which first requires a logged-in cloud user. Backup runs
 * UploadUtilsAsync. Restore runs DownloadUtilsAsync with this activity as its finish listener.
 * When the restore reports back, a one-button dialog shows success, and its confirm button
 * relaunches the app and kills the current process.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sylarex.thinernewview.router.data.GlobalFuns;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DownloadUtilsAsync;
import com.sylarex.thinkernewview.util.OnRemoteRestoreAsyncTaskFinish;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.util.UploadUtilsAsync;

/**
 * Backs the gateway data up to the cloud account, or restores it from there. After a restore the
 * app starts again so the gateway reads the restored files.
 */
public class BackUpAty extends Activity implements View.OnClickListener, OnRemoteRestoreAsyncTaskFinish {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_backup);
        findViewById(R.id.btn_backup).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // both go to the logged-in user's cloud space
        if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
            ToastUtils.show(this, R.string.text_please_login);
        } else if (v.getId() == R.id.btn_backup) {
            new UploadUtilsAsync(this).execute("");
        } else {
            DownloadUtilsAsync restore = new DownloadUtilsAsync(this);
            // The listener is set before execute so the task's completion reaches this activity.
            // Backup sets none, so only a restore leads to the dialog.
            restore.setOnBackupRestoreTaskFinishListener(this);
            restore.execute("");
        }
    }

    @Override
    public void onRemoteRestoreAsyncTaskFinish(int status) {
        GlobalFuns.showAlertDialog(this, getString(R.string.text_hint_title), getString(R.string.text_restore_success),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting the launcher intent in a new task and then killing this process
                        // throws away every in-memory copy of the gateway data. The next start
                        // then loads the restored files.
                        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
    }
}
