/*
 * Shows the sign-up layout and scrolls its scroll view to the bottom as soon as the screen is
 * created.
 */
package com.weldelix.lenovo.school_app;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.cloud.paper.school_app.R;

public class Signup extends android.support.v7.app.AppCompatActivity {


    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        this.scrollView = ((ScrollView) findViewById(R.id.scrollView2));
        // FOCUS_DOWN scrolls to the bottom and gives focus to the bottommost focusable view there.
        this.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
