// Stand-in for Google Play services common: com.google.android.gms.common.GooglePlayServicesRepairableException
// (a checked exception; not related to GooglePlayServicesNotAvailableException, the app catches both together).
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg, Intent intent) {
        super(msg);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
