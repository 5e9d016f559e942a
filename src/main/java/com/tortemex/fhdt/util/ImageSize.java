/*
 * Target width and height in pixels for AsyncImageLoader; if either is 0 or below, the decoded
 * size is kept.
 */
package com.tortemex.fhdt.util;

public class ImageSize {

	public int width;
	public int height;
}
