// Stands in for the Ezviz SDK demo widget: the strip shown at a list end while it refreshes.
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.widget.TextView;

public abstract class LoadingLayout extends TextView {

    public LoadingLayout(Context context) {
        super(context);
    }
}
