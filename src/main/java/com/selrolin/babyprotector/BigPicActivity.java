/*
 * Shows the paths passed in the "images" extra as a swipeable gallery through GalleryAdapter, and
 * closes when the back button is pressed.
 */
package com.selrolin.babyprotector;

import android.os.Bundle;
import android.view.View;

import com.selrolin.adapter.GalleryAdapter;
import com.selrolin.utils.PicGallery;

/**
 * 查看大图
 */
public class BigPicActivity extends ActivitySupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigpic_layout);
		PicGallery gallery = (PicGallery) findViewById(R.id.zoomimage);
		GalleryAdapter adapter = new GalleryAdapter(this);
		gallery.setAdapter(adapter);
		// The adapter is attached first, and setData then notifies it, so the gallery redraws with
		// these paths.
		adapter.setData(getIntent().getStringArrayListExtra("images"));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
