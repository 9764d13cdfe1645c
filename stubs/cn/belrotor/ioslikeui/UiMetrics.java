// Stand-in for the settings UI library: layout sizes shared by the settings screens.
package cn.belrotor.ioslikeui;

public class UiMetrics {
	public static final int groupSpacing = 20;
}
