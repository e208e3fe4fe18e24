// Stands in for the Ezviz SDK demo layer: base activity of the camera screens.
package com.videogo;

import android.app.Activity;
import android.widget.Toast;

public class RootActivity extends Activity {

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
