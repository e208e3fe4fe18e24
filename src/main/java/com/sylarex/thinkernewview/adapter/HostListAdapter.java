package com.sylarex.thinkernewview.adapter;

import android.content.Context;

import com.gl.DevInfo;
import com.sylarex.mythinker.RouterHostAdapter;
import com.sylarex.thinernewview.router.data.RouterHostData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of hosts as RouterHostAdapter shows them: the name, and the MD5 text in place of the MAC,
 * which the gateway does not report. The caller's list is kept by reference and read again on
 * notifyDataSetChanged.
 */
public class HostListAdapter extends RouterHostAdapter {
    private final List<DevInfo> devInfos;

    /** The only caller passes false for flag; these plain rows are the only kind there is. */
    public HostListAdapter(Context context, List<DevInfo> devInfos, boolean flag) {
        super(context, rows(devInfos));
        this.devInfos = devInfos;
    }

    @Override
    public void notifyDataSetChanged() {
        setData(rows(devInfos));
        super.notifyDataSetChanged();
    }

    private static List<RouterHostData> rows(List<DevInfo> devInfos) {
        List<RouterHostData> rows = new ArrayList<RouterHostData>();
        for (DevInfo info : devInfos) {
            RouterHostData row = new RouterHostData();
            row.name = info.getDevName();
            row.mac = "";
            row.md5 = info.getDevMd5();
            rows.add(row);
        }
        return rows;
    }
}
