// Stand-in for Firebase Authentication: com.google.firebase.auth.AuthResult (the app never reads it).
package com.google.firebase.auth;

public interface AuthResult {
}
