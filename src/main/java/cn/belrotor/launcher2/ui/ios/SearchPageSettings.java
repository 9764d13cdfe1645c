/*
 * Shows two one-row lists: the device name from device_name, defaulting to the device model, and
 * the search engine, whose summary is engineNameResIds at the stored search_domain index.
 * handleItemClick opens a dialog with the name in an EditText, and its OK button passes that
 * button to DeviceNameConfirmListener, built with this activity and the field. refreshDeviceName
 * copies deviceName into the row summary. The engine row's result comes back under request code
 * 101.
 */
package cn.belrotor.launcher2.ui.ios;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.EditText;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search page settings: the device name (edited in a dialog) and the search engine.
 */
public class SearchPageSettings extends AbsSettingsActivity {
    String deviceName;
    SharedPreferences preferences;
    Context context;
    /**
     * Indexes SearchDomainSettings.engineNameResIds directly, so it must stay below that array's
     * length.
     */
    int searchDomain;
    private NameValueItem deviceItem;
    private NameValueItem domainItem;

    @Override
    protected void initContent() {
        context = this;
        preferences = SettingsHelper.getInstance(this).getPreferences();
        deviceName = preferences.getString("device_name", Build.MODEL);
        searchDomain = preferences.getInt("search_domain", 0);
        setTitle(R.string.search_page_title);

        deviceItem = new NameValueItem("device_name", 1, deviceName, getString(R.string.device_name_title), null);
        addList(deviceItem).getListView().setOnItemClickListener(new SearchPageItemClickListener(this));

        domainItem = new NameValueItem("search_domain", 1,
                getString(SearchDomainSettings.engineNameResIds[searchDomain]), getString(R.string.search_engine_title), null);
        addList(domainItem).getListView().setOnItemClickListener(new SearchPageDomainClickListener(this));
    }

    /**
     * Each row gets its own container so each can take its own click listener.
     */
    private IosLikeListContainer addList(NameValueItem item) {
        List items = new ArrayList();
        items.add(item);
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(items);
        addView(container);
        return container;
    }

    final void handleItemClick() {
        EditText text = new EditText(this);
        text.setText(deviceName);
        // Declared final so the anonymous dialog listener can use it.
        final DeviceNameConfirmListener confirm = new DeviceNameConfirmListener(this, text);
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_name_title)
                .setView(text)
                .setPositiveButton(R.string.btn_confirm_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Adapts the dialog callback to the confirm listener, passing the positive
                        // button looked up by which.
                        confirm.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    /**
     * Only the summary changes; the preference is not written here.
     */
    final void refreshDeviceName() {
        deviceItem.setSummary(deviceName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SearchDomainSettings has already stored the choice.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A missing extra gives 0, the first engine.
            searchDomain = data.getIntExtra("search_domain", 0);
            domainItem.setSummary(getString(SearchDomainSettings.engineNameResIds[searchDomain]));
        }
    }
}
