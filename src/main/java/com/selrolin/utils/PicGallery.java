/*
 * A Gallery with just the two base constructors; the one taking attributes lets layout XML create
 * it.
 */
package com.selrolin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 查看图片的画廊
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
