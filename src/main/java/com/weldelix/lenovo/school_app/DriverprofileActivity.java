/*
 * Shows the driver profile layout and nothing more; it has no data loading or event handling.
 */
package com.weldelix.lenovo.school_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cloud.paper.school_app.R;

public class DriverprofileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverprofile);
    }
    
}
