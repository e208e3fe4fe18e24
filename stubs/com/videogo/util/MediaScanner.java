// Stands in for the Ezviz SDK util: makes a saved file known to the media store.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path, String extension) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/" + extension}, null);
    }
}
