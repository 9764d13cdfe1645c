// Stand-in for the Belrotor client library: the device's one client id, HTTP GET and package signatures.
package cn.belrotor.client.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.UUID;

public class ClientHelper {
    // A random id made on first use and kept in the "client_id" preferences.
    public static synchronized String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("client_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }

    public static String httpGet(String url, Context context) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // Hex SHA-1 of the package's first signing certificate.
    public static String getPackageSignature(Context context, String packageName) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(cert)));
        } catch (Exception e) {
            return null;
        }
    }
}
