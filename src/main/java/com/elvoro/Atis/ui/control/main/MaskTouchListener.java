/*
 * Touches on the mask close an open menu pane, hide the mask and restore the menu icon; true is
 * always returned, so the touch is consumed and never reaches the content beneath.
 */
package com.elvoro.Atis.ui.control.main;

import android.view.MotionEvent;
import android.view.View;

import com.elvoro.Atis.R;

final class MaskTouchListener implements View.OnTouchListener {
        final MainController controller;
        
        MaskTouchListener(MainController controller) {
                this.controller = controller;
        }
        
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
                if (this.controller.slidingPane.isOpen()) {
                        this.controller.slidingPane.closePane();
                        MainController.maskLayout.setVisibility(View.GONE);
                        controller.slideButton
                                .setImageResource(R.drawable.menu_selector);
                }
                return true;
        }
}
