/*
 * Callback with the zoom region before and after a zoom change.
 */
package com.elvoro.Atis.ui.component;

import com.elvoro.Atis.business.play.ZoomRegion;

public interface OnZoomListener {
	void onZoom(ZoomRegion oldRegion, ZoomRegion newRegion);
}
