/*
 * Lists installed launcher plugins, found as services that answer a fixed plugin action and
 * category. Each plugin gets an on/off toggle and, if its metadata declares a settings activity, a
 * settings row that is visible only while the plugin is enabled. loadPlugins reads each service's
 * metadata into PluginInfo objects and starts a background report task. populatePluginList, which
 * needs plugins filled first, inflates one row per plugin and keeps a PluginItem holder in
 * pluginViews at the same index as in plugins. The enabled state is kept in PluginPrefs under
 * "plugin_page_enable_" plus the package name. The screen can also post the installed packages and
 * versions to an online service and open an online plugin page.
 */
package cn.belrotor.launcher2.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.base.info.DeviceInfo;
import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.UiMetrics;
import cn.belrotor.ioslikeui.drawable.DrawableFactory;
import cn.belrotor.launcher2.ChannelUtil;
import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.util.PluginPrefs;
import cn.belrotor.theme.manager.client.ThemeClient;
import cn.belrotor.theme.manager.online.OnlineUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.espier.launchercommon.plugin.PluginManager;

import org.apache.http.message.BasicNameValuePair;

public class PluginSettingActivity extends AbsSettingsActivity {
	private LinearLayout pluginListContainer;
	private List plugins;
	private ImageView pluginIcon;
	private TextView pluginName;
	private TextView pluginDescription;
	private Button actionButton;
	PluginInfo currentPlugin;
	List pluginViews;
	/**
	 * Package matched against incoming results in onActivityResult; being static, it is shared by
	 * all instances.
	 */
	static String selectedPackage;
	/**
	 * Holder for the row being built in the current loop pass.
	 */
	PluginItem currentHolder;
	LayoutInflater inflater;
	IosLikeToggleButton enableToggle;
	RelativeLayout settingsRow;
	View settingsDivider;
	ImageView settingsIcon;
	LinearLayout rootView;
	PluginPrefs pluginPrefs;
	/**
	 * Form fields for the installed-plugins report, rebuilt on every reportInstalledPlugins call.
	 */
	List postParams;
	String pluginPackage;
	String pluginVersion;
	Handler handler;
	PluginManager pluginManager;
	PluginManager.PluginListener pluginListener;


	@Override
	protected void initContent() {
		setTitle(R.string.plugins_title);
        setContentBackgroundColor(getResources().getColor(R.color.settings_background));

		rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.plugin_settings,null);
		addLinearView(rootView);
		PluginManager.initialize(this);
		pluginPrefs = PluginPrefs.getInstance(this,"plugin_toggle");
		pluginManager = PluginManager.getInstance(this);
		pluginListener = new PluginStateListener(this);
		// Registered here and removed in onDestroy, together with the Launcher ready listener.
		pluginManager.addListener(pluginListener);
		handler = new PluginHandler(this);
		// Queries the package manager on the calling thread, then starts the report on its own
		// thread.
		loadPlugins();

		Launcher.setOnReadyListener(
			new LauncherReadyListener( this )
		);

	}


	final void populatePluginList() {
		pluginViews = new ArrayList<PluginItem>();
		actionButton = (Button) rootView.findViewById(R.id.plugin_store_button);
		// Drawable alpha runs 0–255, so 190 leaves the button background partly transparent.
		actionButton.getBackground().setAlpha(190);
		actionButton.setOnClickListener(new OpenStoreClickListener(this));
		TextView noPluginsText = (TextView) rootView.findViewById(R.id.plugin_empty);
		pluginListContainer = (LinearLayout) rootView.findViewById(R.id.plugin_list);

		// With no plugins, only the empty-state text is shown.
		if (plugins.size()==0) {
			pluginListContainer.setVisibility(View.GONE);
			noPluginsText.setVisibility(View.VISIBLE);
		} else {
			pluginListContainer.setVisibility(View.VISIBLE);
			noPluginsText.setVisibility(View.GONE);
			inflater = LayoutInflater.from(this);
			boolean enabled;
			int size = plugins.size();
			for (int i=0;i<size;i++) {
				PluginInfo plugin = (PluginInfo) plugins.get(i);

				View item = inflater.inflate(R.layout.plugin_item, null);

				// bindItemViews points the shared view fields at this row; every later step in
				// this pass relies on them, so it must come first.
				bindItemViews(item);	
				// Plugins whose setting request is "yes" start disabled until a preference says
				// otherwise; all others start enabled.
				if ("yes".equals(plugin.getSettingRequest())) {
					enabled = pluginPrefs.getBoolean("plugin_page_enable_"+plugin.getPackageName(), false);
				} else {
					enabled = pluginPrefs.getBoolean("plugin_page_enable_"+plugin.getPackageName(), true);
				}
				Boolean hasSettings = plugin.hasSettings();
				currentHolder = new PluginItem(this);

				currentHolder.setPluginInfo(plugin);
				if (hasSettings) {
					settingsRow = (RelativeLayout) item.findViewById(R.id.plugin_settings_row);
					// The tags carry the label, settings activity and package name for the click
					// listener to read.
					settingsDivider.setTag(plugin.getLabel());
					settingsRow.setTag(R.id.plugin_settings_row,plugin.getSettingActivity());
					settingsRow.setTag(R.id.plugin_divider,plugin.getPackageName());

					currentHolder.setDivider(settingsDivider);
					currentHolder.setSettingsRow(settingsRow);
					
					pluginDescription.setText(plugin.getLabel());


					settingsRow.setOnClickListener(new PluginLaunchClickListener(this));
					settingsIcon.setBackgroundDrawable(DrawableFactory.getIndicatorDrawable(this));
					if (enabled) {
						settingsRow.setVisibility(View.VISIBLE);
						settingsDivider.setVisibility(View.VISIBLE);
					} else {
						settingsRow.setVisibility(View.GONE);
						settingsDivider.setVisibility(View.GONE);
					}

				}

				pluginName.setText(plugin.getLabel());
				pluginIcon.setBackgroundDrawable(plugin.getIcon());
				enableToggle.setChecked(enabled);
				enableToggle.setOnCheckedChangeListener(new PluginToggleListener(this));
				enableToggle.setTag(plugin.getPackageName());
				currentHolder.setToggle(enableToggle);
				pluginViews.add(currentHolder);
				pluginListContainer.addView(item);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first row gets full group spacing above, the last gets full spacing below,
				// and the rest get half on each side. With one plugin i==0 wins, so for
				// groupSpacing 20 that row has 20 above and 10 below.
				if (i==0) {
					layout.setMargins(0, UiMetrics.groupSpacing, 0, UiMetrics.groupSpacing/2);
				} else if (i==size-1) {
					layout.setMargins(0, UiMetrics.groupSpacing/2, 0, UiMetrics.groupSpacing);
				} else {
					layout.setMargins(0, UiMetrics.groupSpacing/2, 0, UiMetrics.groupSpacing/2);
				}
				
				item.setLayoutParams(layout);
			}
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The loop index is used for both pluginViews and plugins, relying on both lists
			// having the same order.
			for (int i=0,size = pluginViews.size(); i < size; i++) {
				PluginItem holder = (PluginItem) pluginViews.get(i);
				if (holder.getPluginInfo() != null && "yes".equals(holder.getPluginInfo().getSettingRequest())
						&& holder.getPluginInfo().getPackageName().equals(selectedPackage)) {
					if (data==null) {
						return;
					}
					// The "key" extra carries the new enabled state; only a false value changes
					// the visible row and toggle here, but the preference is written either way.
					Boolean isEnabled = data.getBooleanExtra("key", false);
					((PluginInfo)plugins.get(i)).setPageEnabled(isEnabled);
					pluginPrefs.putBoolean("plugin_page_enable_"+holder.getPluginInfo().getPackageName(), isEnabled.booleanValue());
					if (isEnabled.equals(false)) {
						holder.getSettingsRow().setVisibility(View.GONE);
						holder.getDivider().setVisibility(View.GONE);
						holder.getToggle().setChecked(isEnabled);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Reassigns the shared view fields to the children of the given row.
	 */
	private void bindItemViews(View item) {
		settingsDivider = item.findViewById(R.id.plugin_divider);
		pluginIcon = (ImageView) item.findViewById(R.id.plugin_icon);
		pluginName = (TextView) item.findViewById(R.id.plugin_name);
		pluginDescription = (TextView) item.findViewById(R.id.plugin_settings_label);
		enableToggle = (IosLikeToggleButton) item.findViewById(R.id.plugin_toggle);
		settingsIcon = (ImageView) item.findViewById(R.id.plugin_settings_icon);
	}





	/**
	 * Rebuilds plugins from scratch; the metadata variables are reset after each service so one
	 * plugin's values do not carry into the next.
	 */
	void loadPlugins() {
		plugins = new ArrayList();
		Boolean settings_enable=false;
		String setting_isRequest="no";
		String setting_service_action=null;
		PackageManager pm = getPackageManager();
		Intent intent = new Intent("mobi.espier.launchercommon.intent.action.plugin.PLUGIN");
		intent.addCategory("mobi.espier.launchercommon.intent.category.PLUGIN");

		// GET_META_DATA is needed for serviceInfo.metaData to be filled in.
		List<ResolveInfo> list = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
		for (ResolveInfo info : list) {

			currentPlugin = new PluginInfo();
			Bundle metaData =  info.serviceInfo.metaData;
			if (metaData!=null) {
				settings_enable= metaData.getBoolean("setting_enable");
				setting_service_action = metaData.getString("setting_service_action");
				if (settings_enable) {
					String setting_activity = metaData.getString("setting_activity");
					currentPlugin.setSettingActivity(setting_activity);
				} 
				setting_isRequest = metaData.getString("setting_isRequest");
			} 
			String label = info.serviceInfo.loadLabel(pm).toString();
			Drawable icon = info.loadIcon(pm);
			pluginPackage = info.serviceInfo.packageName;
			currentPlugin.setSettingRequest(setting_isRequest);
			// Reset so a service without this metadata gets "no".
			setting_isRequest = "no";
			try {
				PackageInfo pk = pm.getPackageInfo(pluginPackage, PackageManager.GET_CONFIGURATIONS);
				pluginVersion = pk.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			currentPlugin.setServiceAction(setting_service_action);
			currentPlugin.setVersion(pluginVersion);
			currentPlugin.setIcon(icon);
			currentPlugin.setPackageName(pluginPackage);
			currentPlugin.setLabel(label);
			currentPlugin.setHasSettings(settings_enable);
			settings_enable=false;
			setting_service_action=null;
			plugins.add(currentPlugin);
		}
		// PluginReportTask runs on a new thread, off the UI thread.
		new Thread(new PluginReportTask(this)).start();
	}

	final void openOnlinePlugins(){

		// The report is posted on the calling thread before the page opens; the page's query
		// carries the client id, channel id and locale.
		reportInstalledPlugins(getApplicationContext());
		Intent intent =  new Intent(Intent.ACTION_VIEW,Uri.parse("http://3g.launcher.example/index.php/tools/el_plugins.php?"
			+"clientID="+ThemeClient.getClientId(this)
				+"&channelID="+ChannelUtil.getChannelId(this)
		+"&locale="+ DeviceInfo.getLocale()));
		startActivity(intent);

	}

	public void addPluginParams(Context context) {
		if (context==null) {
			return;
		} 
		// Entries are numbered by position: two plugins give pluginPackName0, pluginVersion0,
		// pluginPackName1, pluginVersion1 and nrInstalledPlugins "2". An empty list adds nothing,
		// not even the count.
		if (plugins.isEmpty()){
			return;
		} else {
			int size = plugins.size();
			for (int i = 0; i < size; i++) {
				PluginInfo item = (PluginInfo) plugins.get(i);
				postParams.add(new BasicNameValuePair("pluginPackName"+i,item.getPackageName()));
				postParams.add(new BasicNameValuePair("pluginVersion"+i,item.getVersion()));
			}
			postParams.add(new BasicNameValuePair("nrInstalledPlugins",String.valueOf(size)));
		}

	}

	public void reportInstalledPlugins(Context context) {
		String clientId = DeviceInfo.getClientId(context);
		String channelId = OnlineUtil.getChannelId(context);
		// The key is computed from the client id followed by the channel id.
		String secretKey = OnlineUtil.createSecretKey(clientId+channelId,"YOUR_SECRET_SALT");
		// Plugin fields go in first, then the client id, channel id and key.
		postParams = new ArrayList();
		addPluginParams(context);
		postParams.add(new BasicNameValuePair("clientID",clientId));
		postParams.add(new BasicNameValuePair("channelID",channelId));
		postParams.add(new BasicNameValuePair("secretKey",secretKey));
		// A failed post is only printed; the caller continues.
		try {
			OnlineUtil.post( postParams,
					"http://3g.launcher.example/index.php/tools/installed_el_plugins.php"
			);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		pluginManager.removeListener(pluginListener);
		Launcher.setOnReadyListener(null);
		super.onDestroy();
	}


	/**
	 * position is an index into pluginViews, which follows the plugins order.
	 */
	void hidePluginSettings(int position) {
		((PluginItem)pluginViews.get(position)).getSettingsRow().setVisibility(View.GONE);
		((PluginItem)pluginViews.get(position)).getDivider().setVisibility(View.GONE);
	}


	void showPluginSettings(int position) {
		((PluginItem)pluginViews.get(position)).getSettingsRow().setVisibility(View.VISIBLE);
		((PluginItem)pluginViews.get(position)).getDivider().setVisibility(View.VISIBLE);
	}
}
