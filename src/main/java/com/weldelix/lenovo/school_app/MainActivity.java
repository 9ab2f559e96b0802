/*
 * Displays the activity_main layout on creation and holds no other state or behaviour.
 */
package com.weldelix.lenovo.school_app;

import android.os.Bundle;

import com.cloud.paper.school_app.R;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
