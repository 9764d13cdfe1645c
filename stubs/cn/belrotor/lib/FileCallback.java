// Stand-in for the Belrotor lib: told of a file.
package cn.belrotor.lib;

import java.io.File;

public interface FileCallback {
    void onFile(File f);
}
