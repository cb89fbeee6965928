/*
 * Supplies a gallery with one full-size, centred image for each path in its list. A path starting
 * with "http" goes to ImageLoader1, which fills the view later from its cache or a download. Any
 * other path is read as a local file and decoded at once.
 */
package com.selrolin.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selrolin.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊的图片：本地文件按路径解码，http 地址由 ImageLoader1 加载
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader1 imageLoader;
	/**
	 * Starts empty so getCount returns 0 before setData is called.
	 */
	private List<String> list = new ArrayList<String>();

	public GalleryAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader1(context);
	}

	/**
	 * Replaces the list by reference and asks the gallery to redraw. The list must not be null,
	 * because getCount calls size() on it.
	 */
	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String path = list.get(position);
		// Also matches "https" addresses.
		if (path.startsWith("http")) {
			imageLoader.displayImage(path, imageView);
		} else {
			// decodeFile returns null for a missing or unreadable file, which leaves the view
			// empty.
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
		return imageView;
	}
}
