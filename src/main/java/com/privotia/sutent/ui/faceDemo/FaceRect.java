/*
 * Holds one face region's rectangles, points and score; toString prints only the bound rectangle.
 */
package com.privotia.sutent.ui.faceDemo;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 人脸区域数据结构。
 */
public class FaceRect {		
	public Rect bound = new Rect();
	public Rect raw_bound = new Rect();
	public Point[] point;
	public Point[] raw_point;
	public float score;

	@Override
	public String toString() {
		return bound.toString();
	}
}
