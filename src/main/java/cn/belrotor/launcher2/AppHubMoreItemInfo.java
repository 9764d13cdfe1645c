package cn.belrotor.launcher2;

/**
 * The "More" item after the AppHub suggestions; a tap opens the AppHub page.
 */
public class AppHubMoreItemInfo extends ShortcutItem {
	public AppHubMoreItemInfo(ShortcutItem source) {
		super(source);
	}
}
