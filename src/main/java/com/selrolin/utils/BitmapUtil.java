/*
 * Saves a bitmap as a full-quality JPEG in FileUtils.SDPATH, named after the current milliseconds.
 * It returns the file path, or null on an I/O error.
 */
package com.selrolin.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/** 把图片存为 JPEG 文件，返回文件路径；失败返回 null */
	public static String saveBitmapFile(Bitmap bitmap) {
		File dir = new File(FileUtils.SDPATH);
		// mkdirs does nothing harmful when the folder already exists.
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}
}
