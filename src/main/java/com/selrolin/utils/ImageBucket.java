/*
 * Groups one album folder's name, its image list and a count of those images.
 */
package com.selrolin.utils;

import java.util.List;

/**
 * 相册目录：目录名称、图片列表及图片数量
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
