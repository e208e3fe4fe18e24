/*
 * Shows the authorization statement in the same text-page layout AboutUsAty uses, setting both the
 * title and the body from string resources.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;

/** Shows the privacy and authorization statement: what the app uses and why. */
public class AccreditAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_text_page);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(R.string.text_accredit);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.text_accredit_desc);
    }
}
