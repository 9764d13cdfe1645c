// Stand-in for the Belrotor theme manager's online helpers: channel id, secret key, form POST.
package cn.belrotor.theme.manager.online;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

import org.apache.http.NameValuePair;

public class OnlineUtil {
    // The application meta-data "CHANNEL", as the launcher's ChannelUtil reads it.
    public static String getChannelId(Context context) {
        try {
            Bundle md = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return md == null ? "Unknown" : md.getString("CHANNEL", "Unknown");
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    public static String createSecretKey(String text, String salt) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((text + salt).getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String post(List<NameValuePair> params, String url) throws IOException {
        StringBuilder body = new StringBuilder();
        for (NameValuePair p : params) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
