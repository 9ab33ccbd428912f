/*
 * Called by LiveViewTask on the UI thread after its idle timeout passes without a refresh.
 */
package com.elvoro.Atis.ui.control.liveview;

public interface LiveViewTaskCallback {
	void onLiveViewResumed();
}
