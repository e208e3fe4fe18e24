// Stand-in for the app's fork of android-crop's Crop: the served library (0.9.10) lacks setCropType, so
// this class takes the library's Crop's place (the build leaves the library's Crop out) and starts the
// library's own CropImageActivity. setCropType(true) asks for a square crop, false for a free one.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {
	public static final int REQUEST_CROP = 6709;
	public static final int REQUEST_PICK = 9162;
	public static final int RESULT_ERROR = 404;

	private final Intent cropIntent = new Intent();

	public Crop(Uri source) {
		cropIntent.setData(source);
	}

	public Crop output(Uri output) {
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	public Crop setCropType(boolean square) {
		if (square) {
			cropIntent.putExtra("aspect_x", 1).putExtra("aspect_y", 1);
		} else {
			cropIntent.removeExtra("aspect_x");
			cropIntent.removeExtra("aspect_y");
		}
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra("error");
	}

	public static void pickImage(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
	}
}
