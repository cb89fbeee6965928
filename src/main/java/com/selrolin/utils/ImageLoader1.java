/*
 * Shows a remote image in an ImageView. It uses the cached copy in Files when there is one.
 * Otherwise it downloads the image on a new thread, stores it in Files and shows it through a
 * main-looper handler.
 */
package com.selrolin.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.selrolin.net.JsonRequest;

import java.io.IOException;
import java.net.URL;

/**
 * 图片加载：先找缓存（Files），没有则在后台下载，存入缓存后显示
 */
public class ImageLoader1 {
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader1(Context context) {
	}

	public void displayImage(final String url, final ImageView imageView) {
		// Tagging first lets show() drop a result whose view has since been given another address.
		imageView.setTag(url);
		if (Files.compare(url)) {
			try {
				show(Files.readImage(url), url, imageView);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] data = JsonRequest.readStream(new URL(url).openStream());
					Files.saveImage(url, data);
					// Views may only be touched on the main thread, hence the post.
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(data, url, imageView);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 列表的行会被复用：只有仍是这个地址的 ImageView 才设置图片 */
	private void show(byte[] data, String url, ImageView imageView) {
		if (data != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
	}
}
