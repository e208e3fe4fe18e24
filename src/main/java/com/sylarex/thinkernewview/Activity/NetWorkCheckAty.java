/*
 * Builds one text report in onCreate: a line for the phone's network, then one line for each
 * gateway host from GatherUtil.getThinkerInfo, or a single no-gateway line when that list is
 * empty. The report is computed once and is not refreshed while the screen stays open.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.NetWortUtil;

import java.util.List;

/** Reports whether the phone has a network and how each gateway host is reached (local, remote, not). */
public class NetWorkCheckAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_text_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_network_check);
        StringBuilder report = new StringBuilder(getString(NetWortUtil.checkNetworkIsOK(this)
                ? R.string.text_network_ok : R.string.text_network_none));
        List<DevInfo> hosts = GatherUtil.getThinkerInfo();
        // The no-gateway line stands in for the host lines, since the loop below adds nothing for
        // an empty list.
        if (hosts.isEmpty()) {
            report.append('\n').append(getString(R.string.text_no_gateway));
        }
        for (DevInfo host : hosts) {
            DevConnectState state = host.getDevLinkState();
            // Any state other than local or remote, including null, is reported as offline; a host
            // reached remotely gives its name, ": " and the text_remote_link string.
            int stateText = state == DevConnectState.DEV_CONNECT_LOCAL ? R.string.text_local
                    : state == DevConnectState.DEV_CONNECT_REMOTE ? R.string.text_remote_link : R.string.text_offline;
            report.append('\n').append(host.getDevName()).append(": ").append(getString(stateText));
        }
        ((TextView) findViewById(R.id.page_text)).setText(report);
    }
}
