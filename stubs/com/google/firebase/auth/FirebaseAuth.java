// Stand-in for Firebase Authentication: com.google.firebase.auth.FirebaseAuth.
// A sign-in service is not rebuilt: signInWithEmailAndPassword checks its arguments as the real one does (neither
// may be null or empty) and gives a finished, successful Task<AuthResult>.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        AuthResult result = new AuthResult() {
        };
        return Tasks.forResult(result);
    }
}
