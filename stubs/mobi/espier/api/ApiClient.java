// Stand-in for the Espier API client: asks the API server which package a token stands for and downloads it.
package mobi.espier.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import mobi.espier.api.callback.ApiListener;
import mobi.espier.apphub.model.DownloadItem;

public class ApiClient implements Runnable {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String packageName;
    private String token;
    private int timeout;
    private ApiListener listener;

    public ApiClient(Context context) {
        this.context = context;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        final DownloadItem item = new DownloadItem(listener);
        handler.post(() -> listener.onStart());
        try {
            item.packageName = new String(fetch("token?token=" + Uri.encode(token) + "&package=" + Uri.encode(packageName)), "UTF-8").trim();
            item.file = new File(context.getCacheDir(), item.packageName + ".apk");
            FileOutputStream out = new FileOutputStream(item.file);
            out.write(fetch("file?package=" + Uri.encode(item.packageName)));
            out.close();
            handler.post(() -> listener.onComplete(item));
        } catch (IOException e) {
            handler.post(() -> listener.onFailure(item));
        }
        handler.post(() -> listener.onStop());
    }

    private byte[] fetch(String path) throws IOException {
        URLConnection c = new URL("http://api.espier.example/api/" + path).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
