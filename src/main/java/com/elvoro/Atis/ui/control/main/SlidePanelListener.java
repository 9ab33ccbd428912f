/*
 * Reacts to the pane opening or closing by enabling the menu list only while it is open and
 * telling the current fragment, so it can lock portrait while the menu is shown.
 */
package com.elvoro.Atis.ui.control.main;

import com.elvoro.Atis.ui.component.SlideStateListener;

final class SlidePanelListener implements SlideStateListener {
        final MainController controller;
        
        SlidePanelListener(MainController controller) {
                this.controller = controller;
        }
        
        @Override
        public final void onSlideOpened() {
                this.controller.menuList.setEnabled(true);
                if (this.controller.currentFragment != null) {
                    // With true, live view and playback fragments lock to portrait; with false
                    // they may rotate again.
                    this.controller.currentFragment.applyOrientation(true);
                }
        }
        
        @Override
        public final void onSlideClosed() {
                this.controller.menuList.setEnabled(false);
                if (this.controller.currentFragment != null) {
                    this.controller.currentFragment.applyOrientation(false);
                }
        }
}
