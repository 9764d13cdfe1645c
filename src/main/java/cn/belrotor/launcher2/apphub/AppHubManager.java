/*
 * Keeps the hub items in memory and turns them into launcher shortcuts: UpdateCallback feeds a
 * server result or null into applyUpdate, which fills hubItems from that result (rewriting
 * LocalStore) or from LocalStore alone. getAppHubItems filters those items against installed
 * packages and a map of user-deleted packages, which DeletedInfoStore persists and the constructor
 * prunes after seven days. Much of the state is static and shared with UpdateCallback and
 * RefreshCallback, and only the constructor sets appContext and prefs, so getInstance must run
 * before startUpdate or isNetworkAllowed. applyUpdate, getAppHubItems and removeItem lock on the
 * instance while walking or changing hubItems.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.belrotor.client.util.ClientHelper;
import cn.belrotor.launcher2.AppHubItemInfo;
import cn.belrotor.launcher2.AppHubMoreItemInfo;
import cn.belrotor.launcher2.FavoritesContent;
import cn.belrotor.launcher2.LauncherApplication;
import cn.belrotor.launcher2.R;
import cn.belrotor.launcher2.ShortcutItem;
import cn.belrotor.launcher2.db.ItemDatabase;
import cn.belrotor.launcher2.ui.ios.cb.SettingsHelper;
import cn.belrotor.launcher2.util.LauncherUtils;
import cn.belrotor.launcher2.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装针对AppHub应用ICON的更新和数据加载
 * <p/>
 * 如果更新成功，则从服务器更新结果中加载，并写入本地缓存;
 * 如果更新失败，则从本地缓存加载所有数据到内存;
 */
public class AppHubManager {

    private static AppHubManager instance;

    /* package */ static Context appContext;
    /**
     * Replaced on every getInstance call and cleared by clear(); RefreshCallback reads it after an
     * update, so only the latest caller is notified.
     */
    static AppHubListener listener;

    private final LauncherApplication app; // 方便内部使用的上下文
    private static SharedPreferences prefs;
    private PackageManager packageManager; // 方便内部使用的 PackageManager
    private LocalStore localStore; // 本地数据保存器
    /**
     * 在一周内删除了AppHub应用，则不再添加
     */
    private static long expiryMillis = 1000 * 60 * 60 * 24 * 7;

    public static int limit = 10000;

    public static String apphubUrl; // “更多”条目使用的 AppHub 页面地址

    /**
     * Every item from the last applyUpdate; removeItem never drops entries here, so findItem still
     * resolves items already removed from hubItems.
     */
    private static ArrayList allItems = new ArrayList();

    /**
     * Package name to deletion time in milliseconds, kept as a decimal string as in the XML file;
     * filled by loadDeleted, pruned by removeExpired and extended by removeItem.
     */
    private static HashMap deletedMap = new HashMap();

    // 本地已删除项缓存
    private static DeletedInfoStore deletedStore;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 刷新监听器
     */
    private AppHubManager(Context context, AppHubListener listener) {
        // 初始化 clientId ChannelId 等信息
        UpdateInfoFetcher.init(context);
        // Built once per manager from the client id and the default locale; getMoreItem attaches
        // it to the more shortcut.
        AppHubManager.apphubUrl = "http://3g.apphub.example/index.php/tools/apphub.php?clientID=" + ClientHelper.getClientId(context) + "&locale=" + Locale.getDefault().toString();
        AppHubManager.appContext = context;

        AppHubManager.listener = listener;
        AppHubManager.prefs = SettingsHelper.getInstance(appContext).getPreferences();
        localStore = new LocalStore(appContext);
        // The preference defaults to true, so on a first run the current time is stamped as the
        // cache-clear time; resetFirstRunFlag compares against this stamp and writes the flag
        // back.
        if (prefs.getBoolean("appHubIsFarstFalg", true)){
            prefs.edit().putLong("clear_cache_falg", new Date().getTime()).commit();
        }
        app = (LauncherApplication)context.getApplicationContext();
        packageManager = context.getPackageManager();

        deletedStore = new DeletedInfoStore(context);
        // Loading has to come before removeExpired, which walks only what is already in the map.
        deletedStore.loadDeleted(deletedMap); // 加载到内存中
        removeExpired(); // 清理过期的项目

        /* 以上是初始化工作，下面是真正运行需要的 */

        // 新启动时，或距上次清理缓存已超过一周，清空本地缓存并标记需要更新
        if (LauncherUtils.isFreshStart(appContext) || resetFirstRunFlag()){
            // Both a fresh start and a cache older than a week empty the cache and set
            // needsUpdate, so the next UpdateCallback run contacts the server.
            localStore.clear();
            needsUpdate = true;
        }
    }

    /**
     * Drops the singleton, its listener and allItems; deletedMap survives, and the next
     * constructor loads the file into that same map again.
     */
    public static void clear() {
        if (instance != null) {
            allItems.clear();
            instance = null;
            listener = null;
        }
    }
    
    /**
     * 总结信息
     */
    private UpdateSummary summary = new UpdateSummary();

    // 目标更新结果集
    private ArrayList hubItems = new ArrayList();

    /**
     * Only the first call constructs; later calls swap in the new listener and ignore the context.
     */
    public static AppHubManager getInstance(Context context, AppHubListener listener) {
        if (instance != null) {
            AppHubManager.listener = listener;
        } else {
            instance = new AppHubManager(LauncherUtils.getAppContext(context), listener);
        }
        return instance;
    }

    /**
     * Read and cleared by UpdateCallback; while false, an update only reloads from the local
     * cache.
     */
    boolean needsUpdate = false;

    public void startUpdate() {
        // 增加更新动作
        CallbackPair callbacks = new CallbackPair(new UpdateCallback(this), new RefreshCallback(this));
        // UpdateCallback fills the success slot and RefreshCallback the failure slot of the pair
        // handed to UpdateTask.
        new UpdateTask(0).execute(callbacks);
    }

    /**
     * 应用更新结果：
     * <p/>
     * 1.旧的内存数据释放
     * 2.如果更新成功，则加载更新内容到内存中并写入本地缓存，否则从本地缓存加载
     * <p/>
     *
     * @param result 结果数据
     */
    void applyUpdate(UpdateResult result) {
        synchronized (this) {
            hubItems.clear(); // 内存清理干净了

            // A null result (offline, needsUpdate false, or a direct call from getAppHubItems or
            // findItem) and any status other than ok both take the cache path.
            if (result == null || !"ok".equals(result.status)) { // 更新失败，从本地缓存中读取
                // 从本地缓存加载所有数据
                hubItems = localStore.load();
                // 写入所有数据到内存中
                allItems = (ArrayList) hubItems.clone();
                // summary keeps whatever the last successful update set, and the cache file is
                // left as it was.
                return;
            } else {
                // 加载内容到 summary 中
                summary.info = result.summaryInfo;
                summary.detail = result.summaryDetail;
                // The cache and allItems are cleared only once a result is known to be ok, so a
                // failed fetch does not wipe the stored data.
                localStore.clear();
                allItems.clear();
                HubItem n;
                for (int i = 0; i < result.items.length; i++) {
                    // 转换为 HubItem
                    RemoteItem r = result.items[i];
                    n = new HubItem();
                    n.id = r.id;
                    n.type = r.type;
                    n.downloadUrl = r.downloadUrl;
                    n.fileSize = r.fileSize;
                    n.iconUrl = r.iconUrl;
                    n.packageName = r.packageName;
                    n.description = r.description;
                    n.title = r.title;
                    n.versionCode = r.versionCode;
                    n.publishTime = r.publishTime;
                    n.detail = r.detail;
                    n.versionName = r.versionName;
                    // Stripping happens after copying, so both the cached and the displayed text
                    // are plain.
                    n.detail = stripHtml(n.detail);
                    n.description = stripHtml(n.description);
                    hubItems.add(n);
                    allItems.add(n);
                }
                //写入本地缓存
                localStore.save(hubItems);
            }
        }
    }

    /**
     * 清除过期的缓存信息
     */
    private static void removeExpired() {
        // Expired keys are gathered first and removed after the loop, because removing from
        // deletedMap while iterating its entry set would break the iterator.
        Iterator it = deletedMap.entrySet().iterator();
        ArrayList removeKey = new ArrayList();
        long now = (new Date()).getTime();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            String val = (String)entry.getValue();
            String key = (String)entry.getKey();
            long deletedTime = Long.parseLong(val);
            long result = now - deletedTime;
            // Example: an entry deleted 8 days ago gives 691,200,000 ms, at least expiryMillis of
            // 604,800,000 (7 × 24 × 60 × 60 × 1000), so it is removed from file and map; 6 days
            // gives 518,400,000 and it stays.
            if ( result >= expiryMillis) { // 达到删除条件
                deletedStore.removeDeleted(key, deletedTime);
                removeKey.add(key);
            }
        }
        for(String key:(ArrayList<String>) removeKey){
            deletedMap.remove(key);
        }
    }

    /**
     * 独立指明是否被用户从应用进屏中删除，每次删除一个应用，
     * 均需要更新这里的缓存
     *
     * @param packageName 包名
     * @return 是否已被删除
     */
    public boolean isDeleted(String packageName) {
        // Any entry counts, whatever its time; entries lapse only through removeExpired in the
        // constructor, so a deletion holds until a manager is built more than a week later.
        return deletedMap.get(packageName) != null;
    }



    /**
     * Four passes in order: each br tag with a space and slash becomes a newline, then any
     * angle-bracket tag is dropped, then any ampersand-to-semicolon entity, then any literal br/.
     * The newline pass must come first or the generic tag pass would erase line breaks; for
     * example text A, br tag, B, an entity, C ends as A, newline, BC.
     */
    private String stripHtml(String text){
        Pattern lineBreak = Pattern.compile("<br />"); // 过滤<br />
        Matcher matcher = lineBreak.matcher(text);
        if (matcher.find()){
            text = text.replaceAll("<br />", "\n");
        }

        Pattern tag = Pattern.compile("<([^>]*)>"); // 过滤所有HTML标签
        matcher = tag.matcher(text);
        if ( matcher.find() ){
            text = text.replaceAll("<([^>]*)>", "");
        }

        Pattern entity = Pattern.compile("&([^;]*);"); // 过滤&XXX;这样的标签
        matcher = entity.matcher(text);
        if ( matcher.find() ){
            text = text.replaceAll("&([^;]*);", "");
        }

        Pattern bareBreak = Pattern.compile("br/"); // 过滤br/
        matcher = bareBreak.matcher(text);
        if ( matcher.find()){
            text = text.replaceAll("br/", "");
        }

        return text;
    }



    /**
     * 删除重复的条目
     *
     * @param workspaceItems 待确认的集合
     */
    private ArrayList removeDuplicates(ArrayList workspaceItems) {
        // Keeps the first occurrence of each item id. The outer bound is fixed before removals,
        // but the inner loop re-reads the size, and once i reaches the shrunken end it does not
        // run. Example: ids a, b, a, c: i=0 removes index 2, giving a, b, c; i=1 finds nothing.
        int size = workspaceItems.size() - 1;
        for (int i = 0; i < size; i++) {
            for (int j = workspaceItems.size() - 1; j > i; j--) {
                if (((ShortcutItem) workspaceItems.get(j)).getItemId().equals(
                        ((ShortcutItem) workspaceItems.get(i)).getItemId())) {
                    workspaceItems.remove(j);
                }
            }
        }
        return workspaceItems;
    }

    /**
     * 返回需要显示的 AppHub 条目，升级条目排在后面，末尾附加“更多”条目
     *
     * @return List of ShortcutItem
     */
    public ArrayList getAppHubItems(Context context) {
        ArrayList appHubItems = new ArrayList();

        ArrayList upgradeList = new ArrayList();

        // An empty list triggers a load from the local cache; applyUpdate(null) does not contact
        // the server.
        if (hubItems.size() == 0){
            applyUpdate(null);
        }

        synchronized (this) {
            for (HubItem item : (ArrayList<HubItem>) hubItems) {
                // Installed packages and packages in deletedMap are skipped, so a removed item
                // stays hidden even after the cache reloads it.
                if (item != null && !item.isInstalled(packageManager, appContext) && !isDeleted(item.packageName)) {

                    Intent launchIntent = new Intent("mobi.espier.launcheri.hub.application");

                    launchIntent.setPackage(item.packageName);

                    launchIntent.putExtra("mobi.espier.launcher.shortcut", AppHubItemInfo.class.getName());

                    ShortcutItem shortcut = new ShortcutItem(launchIntent, item.title);

                    shortcut.setItemId(item.id);

                    // Only non-upgrade shortcuts get an icon URL; upgrade shortcuts are gathered
                    // separately so they end up after all others.
                    if (!"upgrade".equals(item.type)) {
                        shortcut.setIconUrl(item.iconUrl);
                        appHubItems.add(shortcut);
                    } else {
                        upgradeList.add(shortcut);
                    }
                }
            }
        }

        appHubItems.addAll(upgradeList);

        appHubItems.add(getMoreItem(context));

        // Deduplication runs last over the combined list, so an upgrade shortcut sharing an id
        // with an earlier shortcut is dropped.
        appHubItems = removeDuplicates(appHubItems);

        return appHubItems;
    }

    public ShortcutItem getMoreItem(Context context) {
        Intent launchIntent = new Intent("mobi.espier.launcheri.hub.more.application");
        launchIntent.putExtra("mobi.espier.launcher.shortcut", AppHubMoreItemInfo.class.getName());

        Resources res = context.getResources();
        return new ShortcutItem(launchIntent, res.getString(R.string.msg_app_hub_item_label), AppHubManager.apphubUrl);
    }

    /**
     * Searches allItems rather than hubItems, loading the cache first when allItems is empty;
     * returns null for a null id or when nothing matches.
     */
    public HubItem findItem(String itemId){
        HubItem tempItem = null;
        if (itemId != null) {
            if (allItems.size() == 0) applyUpdate(null);
            Iterator it = allItems.iterator();
            while (it.hasNext()) {
                tempItem = (HubItem) it.next();
                if (itemId.equals(tempItem.id)) {
                    return tempItem;
                }
            }
            tempItem = null;
        }
        return tempItem;
    }

    /**
     * 删除一个 HubItem, 此处在真正删除时，需要执行两项操作
     * <p/>
     * 1. 删除本地缓存数据
     * 2. 删除内存中的数据
     *
     * @param info the deleted item
     */
    public void removeItem(AppHubItemInfo info) {
        // The database row is deleted even when no hub item matches; the deletion record is
        // written only when one does.
        HubItem item = findItem(info.getItemId());
        synchronized (this) {
            if (item!=null){
                hubItems.remove(item);
            }
        }
        ItemDatabase.getInstance(app).deleteItem(info);
        // 此处需要记录这个存根，以便于进行宽限期
        if (item != null && deletedStore != null) {
            // Records the time in the XML file under the item's package name and in deletedMap
            // under the shortcut intent's package, which is the key isDeleted checks.
            deletedStore.saveDeleted(item.packageName, (new Date()).getTime());
            // 到内存中来
            deletedMap.put(info.getIntent().getPackage(), String.valueOf((new Date()).getTime()));
        }
    }

    /**
     * 打开仅WLAN开关时，检查Wi-Fi是否连接
     * @return boolean
     */
    public static boolean isNetworkAllowed(){
        boolean flag = true;
        // With the app_hub_wlan_switch preference off, the default, any network is allowed; with
        // it on, only Wi-Fi that is connected or connecting.
        boolean wlan = prefs.getBoolean("app_hub_wlan_switch", false);
        if (wlan){
            ConnectivityManager manager = (ConnectivityManager)appContext.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            flag = wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING;
        }
        return flag;
    }

    /**
     * 重置当前的刷新窗口，用于启动时判定是否第一次运行，结果给 AppHubIsFarstFalg，
     * 注意AppHubManager需要维护此属性状态，更新需要写回
     * @return 距上次清理缓存是否已超过刷新窗口（一周）
     */
    public Boolean resetFirstRunFlag(){
        // A missing stamp reads as 0, giving a huge difference and true. Example: the first run
        // stamps now, so this returns false and writes the flag false; once a week has passed it
        // returns true and writes true, and the next construction stamps a new time.
        boolean flag = new Date().getTime() - prefs.getLong("clear_cache_falg", 0) >= expiryMillis;
        if (flag){
            prefs.edit().putBoolean("appHubIsFarstFalg", true).commit();
        }else {
            prefs.edit().putBoolean("appHubIsFarstFalg", false).commit();
        }
        return flag;
    }

    /**
     * 对一个 APP 进行签名确认，与缓存的签名不符时返回 false
     * @param context 上下文
     * @param packageName 包名
     * @return boolean
     */
    public boolean verifyPackage(Context context , String packageName) {
        String local = localStore.getSignature(packageName);
        String remote = ClientHelper.getPackageSignature(context, packageName);
        // Only when both signatures are present does the result depend on comparing them;
        // otherwise the package is accepted.
        if (local != "" && local != null && remote != null && remote != "") {
            return local.equals(remote);
        }
        return true;
    }


    public boolean canShow(String packName) {
        return localStore.canShow(packName);
    }



    public void setNeedsUpdate(boolean newValue) {
        needsUpdate = newValue;
    }

    /**
     * 检查数据库中app hub文件夹是否存在
     */
    public boolean hasFolderInDb() {
        // Matches any favorites row whose intent text contains the hub folder action; the cursor
        // is closed before the result is logged.
        Cursor cur = appContext.getContentResolver().query(FavoritesContent.notifyUri, null ,
                "intent like '%mobi.espier.launcheri.hub.application.folder%'" , null, null);
        boolean flag = (cur != null && cur.getCount() > 0);
        if (cur != null) {
            cur.close();
        }
        if(flag){
            LogUtil.debug("apphub", "isAppubCreatedInDB true");
        }else{
            LogUtil.debug("apphub", "isAppubCreatedInDB false");
        }
        return flag;
    }
}
