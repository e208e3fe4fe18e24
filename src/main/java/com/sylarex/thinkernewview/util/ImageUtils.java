package com.sylarex.thinkernewview.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;

public class ImageUtils {
	/** Where a photo taken for cropping was saved. */
	public static Uri imageUriFromCamera;

	/** Decodes the image at path scaled down to about 480 x 800. */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int be = 1;
		if (opts.outWidth > opts.outHeight && opts.outWidth > 480) {
			be = opts.outWidth / 480;
		} else if (opts.outWidth < opts.outHeight && opts.outHeight > 800) {
			be = opts.outHeight / 800;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(be, 1);
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Opens the crop screen on source with the aspect widthRatio : heightRatio; the result comes back
	 * as Crop.REQUEST_CROP with the picture in files/thumb.jpg.
	 */
	public static void cropImage(Activity activity, Uri source, double widthRatio, double heightRatio) {
		Intent intent = new Intent(activity, CropImageActivity.class).setData(source)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.getFilesDir(), "thumb.jpg")))
				.putExtra("aspect_x", (int) Math.round(widthRatio * 100))
				.putExtra("aspect_y", (int) Math.round(heightRatio * 100));
		activity.startActivityForResult(intent, Crop.REQUEST_CROP);
	}
}
