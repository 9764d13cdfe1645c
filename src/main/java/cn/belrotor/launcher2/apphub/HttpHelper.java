/*
 * Helpers for the AppHub code: a salted key through OnlineUtil, a form-encoded POST, and reading a
 * whole stream as UTF-8 text.
 */
package cn.belrotor.launcher2.apphub;

import cn.belrotor.theme.manager.online.OnlineUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpHelper {

    /**
     * @return hex MD5 of text + salt
     */
    static String buildKey(String text, String salt) {
        return OnlineUtil.createSecretKey(text, salt);
    }

    /**
     * Form POST of the query; returns the response body stream.
     */
    static InputStream post(String url, String query) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        // The body is sent as UTF-8 bytes, so the query must already be URL-encoded to match the
        // declared content type.
        out.write(query.getBytes("UTF-8"));
        out.close();
        // getInputStream throws IOException for an error status. The caller owns the returned
        // stream and has to close it.
        return conn.getInputStream();
    }

    static String readString(InputStream in) throws IOException {
        return new String(in.readAllBytes(), "UTF-8");
    }
}
