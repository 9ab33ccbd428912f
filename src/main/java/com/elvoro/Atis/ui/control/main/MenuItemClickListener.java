/*
 * Passes the clicked row position straight to switchPage as a page id, which lines up because
 * setupMenu drops title indices 3 and 5.
 */
package com.elvoro.Atis.ui.control.main;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
        final MainController controller;
        
        MenuItemClickListener(MainController controller) {
                this.controller = controller;
        }

        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long id) {
            this.controller.switchPage(position);
        }
}
