/*
 * Locates the photo folder on external storage and empties it.
 */
package com.selrolin.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	/** 上传前压缩的图片所在的文件夹 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/pharmacist/photo/";

	/** 删除文件夹里的文件 */
	public static void deleteDir() {
		File[] files = new File(SDPATH).listFiles();
		// listFiles returns null when the folder does not exist, and then there is nothing to
		// delete.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only plain files are deleted; subfolders and the folder itself stay.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
