package cn.belrotor.launcher2.ui.ios;

class IconPathHelper {
    // Type 1: an app's flattened component; type 0: a theme name.
    static String getCustomPath(String source, int type) {
        return (type == 1 ? "app/" : "theme/") + source;
    }
}
