/*
 * Asks LeChangeCameraUtils to fetch the LeChange camera list, then shows
 * GlobalVariable.mDeviceCameraData.leChangeDevs in a plain text list. The empty view is shown
 * while that list has no rows.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;

/** Lists the LeChange cameras of the signed-in LeChange account, as the cloud has them now. */
public class LcShareListAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_lc_share);
        ListView list = (ListView) findViewById(R.id.page_list);
        list.setEmptyView(findViewById(R.id.page_empty));
        // This runs before the adapter is built, which then wraps the leChangeDevs list object as
        // it is held at that point.
        LeChangeCameraUtils.getLeChangeCameras(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                GlobalVariable.mDeviceCameraData.leChangeDevs));
    }
}
