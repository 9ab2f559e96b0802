/*
 * Displays the activity_broadcastmanager layout with no further setup: it has no fields, no
 * listeners and no network calls.
 */
package com.weldelix.lenovo.school_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cloud.paper.school_app.R;

public class Broadcastmanager extends AppCompatActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcastmanager);
    }
}
