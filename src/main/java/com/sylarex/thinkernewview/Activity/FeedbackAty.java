package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;

/** Shows the web page of extra "url": the feedback form, or the help pages when "type" is 2. */
public class FeedbackAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web);
        ((ViewBar) findViewById(R.id.topbar)).setTitleText(getIntent().getIntExtra("type", 0) == 2 ? R.string.text_help : R.string.text_feedback);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside this page rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
