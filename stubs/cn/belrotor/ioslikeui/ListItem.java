// Stand-in for the settings UI library: a list row identified by its key.
package cn.belrotor.ioslikeui;

public class ListItem {
	private final String key;

	public ListItem(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
