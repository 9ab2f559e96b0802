/*
 * Lets a parent pick a grades type from a spinner. onCreate loads the layout, and in Arabic mode
 * it replaces the spinner entries with the gradestypear array. go, once InputValidator accepts the
 * spinner, opens Choosereadinglog for position 1 and Gradesparent for any other position. home
 * reads the saved userrole from the MyPref preferences and opens that role's main activity.
 */
package com.weldelix.lenovo.school_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cloud.paper.school_app.R;

public class gradestypeparent extends AppCompatActivity {

    private String language;
    private Spinner studentSpinner;
    public gradestypeparent() {
    }

    public void go(View view) {

        if (InputValidator.validateSpinner(studentSpinner)){

            // Position 1 leads to Choosereadinglog whichever array filled the spinner, so the
            // English and Arabic lists need the same order.
            if (studentSpinner.getSelectedItemPosition()==1) {
                Intent gradesparent = new Intent(this, Choosereadinglog.class);
                startActivity(gradesparent);
            }
            else {
                Intent gradesparent = new Intent(this, Gradesparent.class);
                startActivity(gradesparent);
            }

        }

    }
    public void home(View view) {
        Intent intent = null;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String role = sharedPreferences.getString("userrole", "");
        if (role.equals("parent"))
            intent = new Intent(this, ParentActivity.class);
        else if (role.equals("teacher"))
            intent = new Intent(this, TeacherActivity.class);
        else if (role.equals("driver"))
            intent = new Intent(this, DriverActivity.class);
        else if (role.equals("manager"))
            intent = new Intent(this, ManagerActivity.class);

        // An empty or unrecognised role reaches this call with intent still null.
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradestypeparent);
        studentSpinner = (Spinner) findViewById(R.id.Studentname);

        // Obtain the selected language.
        language = ((AppVariables) getApplication()).getLanguage().toString();


        // Only Arabic replaces the adapter; in any other language the spinner keeps the entries it
        // already has.
        if (language.equals("Arabic")) {

            String[] fromSpinnerList = getResources().getStringArray(R.array.gradestypear);
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fromSpinnerList);
            studentSpinner.setAdapter(adapter);

        }
    }
}
