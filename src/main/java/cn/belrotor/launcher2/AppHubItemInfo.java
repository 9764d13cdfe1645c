package cn.belrotor.launcher2;

/**
 * An AppHub suggestion shown on the desktop; a tap opens its download page.
 */
public class AppHubItemInfo extends ShortcutItem {
	public AppHubItemInfo(ShortcutItem source) {
		super(source);
	}
}
