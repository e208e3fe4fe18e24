/*
 * Fills the shared text-page layout with the about text. The app name and the version string from
 * GatherUtil.getAppversion are formatted into the text's placeholders.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.util.GatherUtil;

/** Shows the app's name and version. */
public class AboutUsAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_text_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_about_us);
        ((TextView) findViewById(R.id.page_text)).setText(getString(R.string.text_about_us_desc,
                getString(R.string.app_name), GatherUtil.getAppversion(this)));
    }
}
