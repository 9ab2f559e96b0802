// Stand-in for Firebase Instance ID: com.google.firebase.iid.FirebaseInstanceId.
// getInstanceId() gives a finished Task with this app run's token: an instance id and a random part, made once per
// process and the same for every later call.
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token;

    FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[105];
        random.nextBytes(bytes);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        token = id + ":" + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        InstanceIdResult result = new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        };
        return Tasks.forResult(result);
    }
}
