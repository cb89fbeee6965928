/*
 * Names a cache file by hashing the string through MD51.getMD51.
 */
package com.selrolin.utils;

/**
 * 图片缓存的文件名：地址的 MD5，可作文件名
 */
public class EwaveHash {
	public static String mixHashStr(String str) {
		return MD51.getMD51(str);
	}
}
