/*
 * Builds a settings screen of two lists: the sort keys system, alphabetical, installation_time and
 * frequency, then restore and backup, each list sending clicks to its own listener that receives
 * this activity. The launcher's handler is fetched once during initContent; sendMessage forwards a
 * message to it and drops the message when the handler or the message is null.
 */
package cn.belrotor.launcher2.ui.ios;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.NameValueItem;
import cn.belrotor.launcher2.Launcher;
import cn.belrotor.launcher2.LauncherApplication;
import cn.belrotor.launcher2.R;

import java.util.ArrayList;

/**
 * Sorts the launcher's icons, and backs up or restores its desktop, through the launcher's handler.
 */
public class IconSortActivity extends AbsSettingsActivity {
	/**
	 * Stays null when no launcher was running during initContent, and is not looked up again
	 * afterwards.
	 */
	Handler handler;
	Message pendingMessage;

	@Override
	protected void initContent() {
		setTitle(R.string.icon_sort_title);
		Launcher launcher = LauncherApplication.getInstance().getLauncher();
		if (launcher != null) {
			handler = launcher.getHandler();
		}
		IosLikeListContainer sort = new IosLikeListContainer(this);
		sort.setItems(items(new String[] {"system", "alphabetical", "installation_time", "frequency"},
				new int[] {R.string.sort_system, R.string.sort_alphabetical, R.string.sort_installation_time,
						R.string.sort_frequency}));
		sort.getListView().setOnItemClickListener(new IconSortItemClickListener(this));
		addView(sort);
		IosLikeListContainer backup = new IosLikeListContainer(this);
		backup.setItems(items(new String[] {"restore", "backup"}, new int[] {R.string.restore, R.string.backup}));
		backup.getListView().setOnItemClickListener(new IconBackupRestoreItemListener(this));
		addView(backup);
	}

	/**
	 * Pairs keys and title resources by index, so titles needs at least as many entries as keys.
	 */
	private ArrayList items(String[] keys, int[] titles) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < keys.length; i++) {
			list.add(new NameValueItem(keys[i], 1, null, getString(titles[i]), null));
		}
		return list;
	}

	static void sendMessage(IconSortActivity activity, Message message) {
		if (activity.handler != null && message != null) {
			activity.handler.sendMessage(message);
		}
	}

	void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
