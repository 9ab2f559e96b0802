package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.a.r;

import java.io.File;

public final class o
{
    public static r a(final Context context, final j stack) {
        final File cacheDir = new File(context.getCacheDir(), "volley");
        String userAgent = "volley/0";
        try {
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = new StringBuilder(String.valueOf(packageName).length() + 12).append(packageName).append("/").append(packageInfo.versionCode).toString();
        }
        catch (PackageManager.NameNotFoundException ex) {}
        j httpStack;
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new k();
        } else {
            httpStack = new g(AndroidHttpClient.newInstance(userAgent));
        }
        final a_2 network = new a_2(httpStack);
        final r queue = new r(new d(cacheDir), network);
        queue.a();
        return queue;
    }
}
