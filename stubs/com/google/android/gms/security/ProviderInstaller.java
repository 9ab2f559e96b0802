// Stand-in for Google Play services security: com.google.android.gms.security.ProviderInstaller.
// The real one installs Play services' up-to-date security provider. Here the platform's own providers are the
// ones used; installIfNeeded checks that they give TLS and throws GooglePlayServicesNotAvailableException
// (ConnectionResult.SERVICE_MISSING = 1) when they do not.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class ProviderInstaller {

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        try {
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
    }
}
