/*
 * Alarm update listener that posts an UnreadCountUpdater to the controller's handler, so the badge
 * is redrawn on that handler's thread rather than the caller's.
 */
package com.elvoro.Atis.ui.control.main;

import com.elvoro.Atis.manager.api.UpdateListener;

final class UnreadCountListener implements UpdateListener {
        final MainController controller;
        
        UnreadCountListener(MainController controller) {
                this.controller = controller;
        }

        @Override
        public final void onUpdate() {
            this.controller.handler.post(new UnreadCountUpdater(this));
        }
}
