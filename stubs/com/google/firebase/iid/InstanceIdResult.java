// Stand-in for Firebase Instance ID: com.google.firebase.iid.InstanceIdResult (getToken()).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
