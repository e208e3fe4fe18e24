/*
 * Loads, one second after opening, the accounts that have shared data with this user into users,
 * which backs the ListView through DataShareAdapter; the empty-state text and the list swap
 * visibility depending on whether that list is empty. Tapping an entry, once a username and remote
 * session exist, offers to download that account's share or delete it, and a finished download
 * writes two preference flags and restarts the whole app. The send button checks the typed phone
 * number or email, checks login, and uploads after a confirmation. onCreate must run initview
 * before initdata, since the load callback writes to the views and adapter that initview creates.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.GlobalFuns;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DelShareDataUtilAsyn;
import com.sylarex.thinkernewview.util.DownloadUtilsAsync;
import com.sylarex.thinkernewview.util.GetShareListUtilAsyn;
import com.sylarex.thinkernewview.util.OnRemoteBackupAsyncTaskFinish;
import com.sylarex.thinkernewview.util.OnRemoteRestoreAsyncTaskFinish;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.util.UploadUtilsAsync;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share screen. It lists accounts that shared data with the current user,
 * lets the user receive or delete each share, and sends this user's data to a phone number or
 * email address.
 */
public class DataShareActivity extends Activity implements View.OnClickListener, OnRemoteBackupAsyncTaskFinish, OnRemoteRestoreAsyncTaskFinish {
    /**
     * Set true on every onCreate call and never reset in this class.
     */
    public static Boolean mainIsOpen = false;

    private DataShareAdapter adapter;
    private ListView share_list;
    private Button click_share;
    private EditText ed_share_num;
    private TextView text_no_share_show;
    private boolean needUpdata = false;
    private ViewBar viewbar_share;
    /**
     * Hold the most recent receive/delete dialog; each showdialog call replaces both.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * Opened in onCreate on the private "SylaRexXML" preferences file and written by
     * onRemoteRestoreAsyncTaskFinish.
     */
    private SharedPreferences settings;
    /**
     * Created during field initialisation on the thread building the activity, so posted runnables
     * run on that thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Sharer account names in the order the server returned them; a list position is used directly
     * as an index into this list for download and delete.
     */
    private ArrayList<String> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainIsOpen = true;
        // 判断是否正常打开程序
        if (!GlobalVariable.isNormalStart) {
            // 隐式启动程序并立即退出当前程序
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // When the global start flag is unset, the app's launch intent is started in a new
            // task and this process is killed, so none of the setup in the else branch runs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {

            // 隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.data_share_aty);

            settings = getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);

            // initview must come first: the load callback started by initdata uses share_list,
            // text_no_share_show and adapter.
            initview();
            initdata();
        }
    }


    private void initdata() {
        // The loading HUD stays up until the callback dismisses it, whatever the result.
        SimpleHUD.showLoadingMessage(DataShareActivity.this, getResources().getString(R.string.tv_loading), true);
        //远程网络获取分享列表
        final GetShareListUtilAsyn getsharelist = new GetShareListUtilAsyn(DataShareActivity.this, new GetShareListUtilAsyn.HttpResult() {
            @Override
            public void httpresultCallback(String result) {
                SimpleHUD.dismiss();
                // A result equal to the localized failure string and the literal "[]" both end in
                // the empty state; any other result is parsed as a JSON array.
                if (result.equals(getResources().getString(R.string.text_remote_backup_fail))) {
                    text_no_share_show.setVisibility(View.VISIBLE);
                    share_list.setVisibility(View.GONE);
                    return;
                } else if (result.equals("[]")) {
                    text_no_share_show.setVisibility(View.VISIBLE);
                    share_list.setVisibility(View.GONE);
                } else {
                    try {
                        // Each element must be an object with a "user" string, and names are
                        // appended without clearing users first. A JSONException stops the loop
                        // and keeps the names added so far, but it skips the visibility switch and
                        // the list refresh.
                        JSONArray shareArray = new JSONArray(result);
                        for (int i = 0; i < shareArray.length(); i++) {
                            JSONObject json = shareArray.getJSONObject(i);
                            users.add(json.getString("user"));
                        }
                        text_no_share_show.setVisibility(View.GONE);
                        share_list.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The request is posted to run one second later on the main thread instead of starting at
        // once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getsharelist.execute("");
            }
        }, 1 * 1000);


    }


    private void initview() {
        share_list = (ListView) findViewById(R.id.share_list);
        text_no_share_show = (TextView) findViewById(R.id.text_no_share_show);
        ed_share_num = (EditText) findViewById(R.id.ed_share_num);
        click_share = (Button) findViewById(R.id.click_share);
        click_share.setOnClickListener(this);
        viewbar_share = (ViewBar) findViewById(R.id.viewbar_share);
        adapter = new DataShareAdapter(this);
        share_list.setAdapter(adapter);
        viewbar_share.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The current username and the remote session must both be non-null; otherwise
                // only the login notice is shown.
                if (GlobalVariable.mSmartService.mApi.getCurUsername() == null ||
                        GlobalVariable.mUserHandle.userGetRemoteSession() == null
                        ) {
                    showLoginTipDialog();
                } else {
                    showdialog(position);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_share:

                // Trimmed, so leading or trailing spaces do not fail the phone or email check.
                final String account = ed_share_num.getText().toString().trim();
                // The format is checked before login, so an invalid entry shows the format toast
                // even when the user is logged out.
                if (!isMobileNO(account) && !isEmail(account)) {
                    ToastUtils.show(DataShareActivity.this, getResources().getString(R.string.text_no_phonemail_desc));
                    return;
                }
                if (GlobalVariable.mSmartService.mApi.hasLogin() == false) {
                    showLoginTipDialog();
                    return;
                }
                GlobalFuns.showAlertDialog(DataShareActivity.this, getResources().getString(R.string.text_hint_title), getResources().getString(R.string.text_sure_share) + account,
                        getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The upload runs only after the user confirms. account is final so
                                // the dialog callback can capture it.
                                UploadUtilsAsync uploadService = new UploadUtilsAsync(DataShareActivity.this, true, account);
                                uploadService.execute("");
                                dialog.cancel();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                break;
        }

    }

    private void showdialog(final int position) {// for nomal dialog

        // position is captured when the dialog is built and used later as the index into users for
        // both download and delete.
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_receiver_or_del);
        customBuilder.setCancelable(true);
        customBuilder.setPositiveButton(R.string.text_data_receiver, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DownloadUtilsAsync downloadUtilsAsync = new DownloadUtilsAsync(DataShareActivity.this, true, users.get(position));
                // Registers this activity as the download task's finish listener.
                downloadUtilsAsync.setOnBackupRestoreTaskFinishListener(DataShareActivity.this);
                downloadUtilsAsync.execute("");
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DelShareDataUtilAsyn delShareDataUtilAsyn = new DelShareDataUtilAsyn(DataShareActivity.this, users.get(position), new DelShareDataUtilAsyn.HttpResult() {
                    @Override
                    public void httpresultCallback(String result) {
                        // Only the localized delete-failure string counts as failure; any other
                        // result is treated as success.
                        if (result.equals(getResources().getString(R.string.text_delete_secene_fail))) {
                            return;
                        }
                        //删除成功后刷新该分享列表
                        users.remove(position);
                        // The entry is removed locally before the "updatasharelist" broadcast goes
                        // out, and the size check below then shows either the empty state or a
                        // refreshed list.
                        sendBroadcast(new Intent().setAction("updatasharelist"));
                        if (users.size() == 0) {
                            text_no_share_show.setVisibility(View.VISIBLE);
                            share_list.setVisibility(View.GONE);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                delShareDataUtilAsyn.execute("");
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    //验证手机号是否合法
    private boolean isMobileNO(String mobiles) {
        // The selector is the constant 9 and no case matches it, so the default pattern always
        // decides: 11 digits starting 13, 15 (but not 154), 17 or 18. For example 13812345678
        // matches, while 15412345678 and any 10-digit number do not.
        switch (9) {
            case 34:
                Pattern p = Pattern.compile("^(92)+\\d{2,}$");
                Matcher m = p.matcher(mobiles);
                return m.matches();
            default:
                Pattern p1 = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$");
                Matcher isNum = p1.matcher(mobiles);
                return isNum.matches();
        }
    }

    //验证邮箱是否合法
    private boolean isEmail(String email) {
        // Accepts letters, digits, underscore, hyphen or dot before the @. After it comes either
        // dot-separated domain labels ending in a 2 to 4 letter suffix, or a bracketed numeric
        // form ending in 1 to 3 digits with an optional closing bracket.
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");//邮箱的正则表达式
        Matcher mc = pattern.matcher(email);
        return mc.matches();
    }

    private void showLoginTipDialog() {
        // Notice only: the confirm button's listener has an empty body.
        GlobalFuns.showAlertDialog(DataShareActivity.this, getResources().getString(R.string.text_hint_title),
                getResources().getString(R.string.text_login_no_session), getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }


    /**
     * Row adapter over users: each row shows a fixed icon and the account name, and hides the
     * R.id.linear part of the row layout.
     */
    class DataShareAdapter extends CommonAdapter<String> {

        public DataShareAdapter(Context context) {
            super(context, users, R.layout.room_device_choose_item);
        }

        @Override
        public void convert(ViewHolder helper, String item, int position) {
            helper.setImageResource(R.id.icon, R.drawable.more_customer_icon_60);
            helper.setText(R.id.devName, item);
            helper.getView(R.id.linear).setVisibility(View.GONE);
        }

    }


    @Override
    public void onRemoteRestoreAsyncTaskFinish(int status) {
        // status is not checked, so any finish is reported as a successful restore. commit writes
        // the flags synchronously, so they are stored before the process is killed below.
        final SharedPreferences.Editor ed = settings.edit();
        ed.putBoolean("get_share", true);
        ed.putBoolean("adjustKey", true);
        ed.commit();
        GlobalFuns.showAlertDialog(this, getResources().getString(R.string.text_hint_title), getResources().getString(R.string.text_restore_success), getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the app's launch intent is started one second later and this
                        // process is killed, so the app starts again in a new process.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }, 1 * 1000);
                        dialog.cancel();
                    }
                }

        );
    }


    /**
     * Required by the backup listener interface; this screen does nothing when a backup finishes.
     */
    @Override
    public void onRemoteBackupAsyncTaskFinish(int status) {

    }
}
