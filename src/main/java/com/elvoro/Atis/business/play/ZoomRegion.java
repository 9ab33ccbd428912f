/*
 * Mutable rectangle given in view fractions; PlayManager.setZoom copies the new region's edges
 * into a RectF for the SDK display region.
 */
package com.elvoro.Atis.business.play;

/**
 * A part of the picture, as fractions (0..1) of the view's width and height.
 */
public final class ZoomRegion {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public ZoomRegion(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
