/*
 * Fills list rows for router hosts, one per list position. Each row view is inflated from
 * host_list_item only when the list has none to recycle, then both its texts are rewritten. The
 * name falls back to a stock device label when empty. The key line falls back to
 * MD5Generator.bytes2String of the host's md5 bytes when the MAC is empty.
 */
package com.sylarex.mythinker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.RouterHostData;
import com.qeelink.thksmart.R;

import java.util.List;

public class RouterHostAdapter extends BaseAdapter {
    Context context;
    List<RouterHostData> listData;

    public RouterHostAdapter(Context context, List<RouterHostData> devices) {
        this.context = context;
        listData = devices;
    }

    /**
     * Only swaps the list reference; nothing here tells the attached list view, so callers must
     * notify it before rows change.
     */
    public void setData(List<RouterHostData> data) {
        this.listData = data;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same host can get a different id after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is; both texts are set below on every call, so no stale
        // text from its earlier host stays.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.host_list_item, null);
        }
        TextView name = (TextView) v.findViewById(R.id.device_name);
        String strMac = listData.get(position).mac;
        String strName = listData.get(position).name;

        if (strName.equals("")) {
            name.setText(context.getResources().getString(R.string.text_device_thinker));
        } else {
            name.setText(strName);
        }
        TextView key = (TextView) v.findViewById(R.id.device_key);
        // Only a non-null, empty MAC takes the MD5 fallback; a null MAC goes to setText unchanged.
        if (strMac != null && strMac.equals("")) {
            key.setText(MD5Generator.bytes2String(listData.get(position).md5));
        } else {
            key.setText(strMac);
        }
        return v;
    }
}
