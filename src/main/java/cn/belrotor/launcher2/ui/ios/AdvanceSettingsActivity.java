/*
 * Shows three check items for the screen level style, with the stored index checked. Taps are
 * handled by ScreenLevelItemClickListener. This activity listens for changes to screen_level_style
 * and starts a message thread for each one. It registers as a preference listener in initContent
 * and unregisters in onDestroy, and the two must stay paired.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.CheckItem;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen level style: default, first or second level, stored as screen_level_style (the row).
 */
public class AdvanceSettingsActivity extends AbsSettingsActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The index into both arrays is the stored screen_level_style value, so the arrays must keep
     * the same length and order.
     */
    private static final String[] LEVEL_KEYS = {"screen_level_default", "screen_level_first", "screen_level_second"};
    private static final int[] LEVEL_TITLES = {R.string.screen_level_default, R.string.screen_level_first,
            R.string.screen_level_second};

    Context context;
    SharedPreferences preferences;
    int selectedPosition;
    List screenLevelItems;
    IosLikeListContainer screenLevelAdapter;

    @Override
    protected void initContent() {
        context = this;
        preferences = SettingsHelper.getInstance(this).getPreferences();
        setTitle(R.string.advance_settings_screen_title);
        // Unset gives 0, the default level. A stored value outside 0 to 2 leaves every item
        // unchecked.
        selectedPosition = preferences.getInt("screen_level_style", 0);
        screenLevelItems = new ArrayList();
        for (int i = 0; i < LEVEL_KEYS.length; i++) {
            screenLevelItems.add(new CheckItem(LEVEL_KEYS[i], getString(LEVEL_TITLES[i]),
                    i == selectedPosition ? "true" : "false"));
        }
        screenLevelAdapter = new IosLikeListContainer(this);
        screenLevelAdapter.setItems(screenLevelItems);
        screenLevelAdapter.getListView().setOnItemClickListener(new ScreenLevelItemClickListener(this));
        addView(screenLevelAdapter);
        // Registered only after the list exists, because the change handler refers to this screen.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    // A stored level change is told by a toast.
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("screen_level_style".equals(key)) {
            // A new thread is started for every change of the key.
            new AdvanceSettingsMessageThread(this, "screen_level_toast").start();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the destroyed activity would keep receiving preference changes.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
