/*
 * Toggles the menu pane from the slide button: opening hides the soft keyboard, swaps the icon and
 * shows a transparent mask over the content, while closing restores the icon and hides the mask.
 */
package com.elvoro.Atis.ui.control.main;

import android.view.View;

import com.elvoro.Atis.R;

final class SlideButtonClickListener implements View.OnClickListener {
    final MainController controller;

    SlideButtonClickListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (this.controller.slidingPane.isOpen()) {
            controller.slideButton.setImageResource(R.drawable.menu_selector);
            this.controller.slidingPane.closePane();
            MainController.maskLayout.setVisibility(View.GONE);
        } else {
            // Flag 0 hides the keyboard unconditionally before the pane opens.
            this.controller.inputMethodManager.hideSoftInputFromWindow(v
                    .getWindowToken(), 0);
            this.controller.slideButton
                    .setImageResource(R.drawable.liveview_menu_btn_stay);
            this.controller.slidingPane.openPane();
            // The mask gets the transparent color resource each time it is shown.
            MainController.maskLayout.setBackgroundColor(this.controller.viewFinder.activity.getResources().getColor(R.color.transparent));
            MainController.maskLayout.setVisibility(View.VISIBLE);
        }
    }
}
