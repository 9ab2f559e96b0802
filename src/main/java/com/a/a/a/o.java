/*
 * Builds and starts a Volley request queue whose disk cache lives in a "volley" folder under the
 * app's cache directory. It works out a user agent of the form package/versionCode, falling back
 * to "volley/0" when the package lookup fails. It then picks the HTTP stack by platform level
 * before wrapping it in a network.
 */
package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class o
{
    public static RequestQueue a(final Context context, final HttpStack stack) {
        final File cacheDir = new File(context.getCacheDir(), "volley");
        String userAgent = "volley/0";
        try {
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // The capacity is only a sizing hint. For example, package "com.x" with version code 3
            // gives "com.x/3".
            userAgent = new StringBuilder(String.valueOf(packageName).length() + 12).append(packageName).append("/").append(packageInfo.versionCode).toString();
        }
        catch (PackageManager.NameNotFoundException ex) {}
        HttpStack httpStack;
        // From API 9 up, the HurlStack path is used and the computed user agent is never applied.
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new HurlStack();
        } else {
            httpStack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }
        final BasicNetwork network = new BasicNetwork(httpStack);
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // The queue is started before it is returned, so callers receive a running queue.
        queue.start();
        return queue;
    }
}
