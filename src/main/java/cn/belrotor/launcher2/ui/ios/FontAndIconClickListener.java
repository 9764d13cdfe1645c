/*
 * Delegates every click on its view to the font and icon settings screen's button handler.
 */
package cn.belrotor.launcher2.ui.ios;

import android.view.View;

class FontAndIconClickListener implements View.OnClickListener {
    final FontAndIconSettings settings;

    FontAndIconClickListener(FontAndIconSettings settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        this.settings.handleButtonClick();
    }
}
