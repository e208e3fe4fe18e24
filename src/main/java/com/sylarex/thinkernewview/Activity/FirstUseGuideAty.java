/*
 * Steps through the strings of first_use_guide_pages, one for each tap on the next button, then
 * opens MainActivity and closes itself. onCreate shows pages[0], and page starts at 0.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;

/**
 * Guide shown on the first start: one page per entry of first_use_guide_pages, "next" turns the
 * page and the last page opens the main screen.
 */
public class FirstUseGuideAty extends Activity implements View.OnClickListener {
    private String[] pages;
    private int page;
    private TextView pageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_first_use_guide);
        pages = getResources().getStringArray(R.array.first_use_guide_pages);
        pageText = (TextView) findViewById(R.id.guide_text);
        pageText.setText(pages[0]);
        findViewById(R.id.guide_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // page is advanced before the test. With 3 pages, the first two taps show pages 1 and 2,
        // and the third tap opens the main screen.
        page++;
        if (page < pages.length) {
            pageText.setText(pages[page]);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
