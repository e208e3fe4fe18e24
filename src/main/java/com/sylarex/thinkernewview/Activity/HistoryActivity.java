package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GetPushMsgUtil;
import com.sylarex.thinkernewview.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the alarm and system messages of the account from the cloud (first page of each), then marks them all read.
 */
public class HistoryActivity extends Activity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_history_msg);
        ListView list = (ListView) findViewById(R.id.page_list);
        list.setEmptyView(findViewById(R.id.page_empty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // the message calls need the account's session
        if (!GlobalVariable.mSmartService.mApi.hasLogin()) {
            ToastUtils.show(this, R.string.text_please_login);
            return;
        }
        // the history dot counts the unread messages of both kinds (GetPushMsgUtil type 7): alarms and system messages
        load(2, 3);
        load(5, 6);
    }

    /** Adds the first page of one kind of message (fetch type), then marks that kind read (set-read type). */
    private void load(int fetchType, final int setReadType) {
        GetPushMsgUtil msgUtil = new GetPushMsgUtil(new GetPushMsgUtil.HistoryHttpResult() {
            @Override
            public void getPushCallback(String result) {
                try {
                    JSONArray messages = new JSONObject(result).getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        adapter.add(messages.getJSONObject(i).getString("msg"));
                    }
                    GetPushMsgUtil setRead = new GetPushMsgUtil(new GetPushMsgUtil.HistoryHttpResult() {
                        @Override
                        public void getPushCallback(String result) {
                        }
                    });
                    setRead.settype(setReadType);
                    setRead.execute("");
                } catch (JSONException e) {
                    // "Fail" or an unexpected reply: the list stays empty
                    e.printStackTrace();
                }
            }
        });
        msgUtil.settype(fetchType);
        msgUtil.execute("");
    }
}
