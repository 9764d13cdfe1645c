// Stand-in for the settings UI library: callback told when the user flips an IosLikeToggleButton.
package cn.belrotor.ioslikeui;

public interface ToggleChangeListener {
	void onToggleChanged(IosLikeToggleButton button, boolean checked);
}
