/*
 * Compresses a bitmap to JPEG in memory, lowering the quality until the result fits, then writes
 * the bytes to the file.
 */
package com.sylarex.thinkernewview.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** Saves bmp as a JPEG of at most about 30 KB (quality 80, lowered by 10 until it fits). */
	public static boolean compressBmpToFile(Bitmap bmp, File file) {
		if (bmp == null) {
			return false;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The size is counted in whole KB, so up to 31743 bytes still counts as 30. Quality steps
		// 80, 70, … down to 10 and stops there, so the file may stay larger.
		while (baos.size() / 1024 > 30 && quality > 10) {
			baos.reset();
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			baos.writeTo(fos);
			fos.close();
			return true;
		} catch (IOException e) {
			Log.e("FileUtils", "cannot write " + file, e);
			return false;
		}
	}
}
