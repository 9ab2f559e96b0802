// Stand-in for Firebase Realtime Database: com.google.firebase.database.DatabaseError (toException()).
// The in-process tree has no security rules, so no listener of it is ever cancelled with an error.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + code + " " + message;
    }
}
