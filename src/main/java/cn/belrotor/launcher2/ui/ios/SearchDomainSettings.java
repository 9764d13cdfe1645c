/*
 * Lets the user pick a search engine from a fixed list, where the three public arrays are indexed
 * together by list position. The current choice comes from the "search_domain" intent extra. A
 * pick saves the engine value to preferences, returns it as the result and finishes. Picking a new
 * engine other than the first while "searching_engine_flag" is set (default true) first goes
 * through AppHubHelper with searchCallback, and the tapped position is kept in pendingIndex for
 * that callback.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.apphub.AppHubHelper;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.espier.common.callback.ActionCallback;
import mobi.espier.utils.PrefUtils;

public class SearchDomainSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener {

    /**
     * Entry i here matches engineNameResIds[i] and engineUrls[i]; each value equals its index, and
     * index 0 has an empty URL.
     */
    public static final int[] engineValues = {0, 1, 2, 3, 4, 5};

    public static final int[] engineNameResIds = {
            R.string.engine_default,
            R.string.engine_google,
            R.string.engine_yahoo,
            R.string.engine_bing,
            R.string.engine_baidu,
            R.string.engine_yandex
    };

    public static final String[] engineUrls = {
            "",
            "http://www.google.com/m?q=",
            "http://m.yahoo.com/search?q=",
            "http://m.bing.com/search?q=",
            "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=",
            "http://yandex.ru/touchsearch?clid=YOUR_YANDEX_CLID&text="
    };

    private Intent intent;
	private int savedDomain;
    /**
     * Package-private so searchCallback can read the position waiting for confirmation.
     */
    int pendingIndex;
    /**
     * Stays 0 when the saved value matches no engine.
     */
    private int selectedIndex;
    private List engineItems;
    private IosLikeListContainer listContainer;
    private SharedPreferences prefs;

    private final ActionCallback searchCallback = new SearchEngineCallback(this);

    @Override
	protected void initContent() {
        prefs = SettingsHelper.getInstance(this).getPreferences();
		intent = this.getIntent();
		savedDomain = intent.getIntExtra("search_domain",0);
        setTitle(R.string.search_engine_title);

        listContainer = new IosLikeListContainer(this);
        engineItems = new ArrayList();
        for(int i = 0 ; i < engineNameResIds.length; i++) {
            NameValueItem item = new NameValueItem(
                    "domain_index_" + i,
                    4,
                    null,
                    getString(engineNameResIds[i]),
                    "false",
                    null);
            // savedDomain 3, for example, checks the row at index 3 and records it as selected.
            if(savedDomain == engineValues[i]) {
                selectedIndex = i;
                item.value = "true";
            }
            engineItems.add(item);
        }
        listContainer.setItems(engineItems);
        listContainer.getListView().setOnItemClickListener(this);
        addView(listContainer);
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long l) {
        // Tapping the engine that is already selected just saves and finishes.
        if(selectedIndex != position) {
            // Index 0 never goes through the app hub step.
            if(position != 0 && PrefUtils.getBoolean(this, "searching_engine_flag", true)) {
                pendingIndex = position;
                AppHubHelper.getInstance(getApplicationContext()).removeAppHub(
                        searchCallback, "V1SearchingEngine");
            } else {
                updateSelection(position);
                saveAndFinish(position);
            }
        } else {
            saveAndFinish(position);
        }
        
    }

    /**
     * Reads the old selectedIndex before overwriting it, so the previous row is unchecked before
     * the new one is checked.
     */
    void updateSelection(int position) {
        NameValueItem previousItem = (NameValueItem) engineItems.get(selectedIndex);
        NameValueItem currentItem = (NameValueItem) engineItems.get(position);
        previousItem.value = "false";
        currentItem.value = "true";
        listContainer.refresh();
        selectedIndex = position;
    }

    void saveAndFinish(int position) {
        // Stores the engine value, not the row index; the two are the same while engineValues
        // stays 0 to 5.
        prefs.edit().putInt(
                "search_domain",
                engineValues[position]
        ).commit();
        Intent data = new Intent();
        data.putExtra("search_domain", engineValues[position]);
        setResult(RESULT_OK, data);
		finish();
    }

}
