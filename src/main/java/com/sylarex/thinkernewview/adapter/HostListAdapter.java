package com.sylarex.thinkernewview.adapter;

import android.content.Context;

import com.gl.DevInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;

import java.util.List;

/** Rows of hosts: name and id. The caller's list is kept by reference. */
public class HostListAdapter extends CommonAdapter<DevInfo> {

    /** The only caller passes false for flag; these plain rows are the only kind there is. */
    public HostListAdapter(Context context, List<DevInfo> devInfos, boolean flag) {
        super(context, devInfos, R.layout.host_list_item);
    }

    @Override
    public void convert(ViewHolder helper, DevInfo item, int position) {
        helper.setText(R.id.device_name, item.getDevName());
        helper.setText(R.id.device_key, String.valueOf(item.getDevId()));
    }
}
