/*
 * Reacts to a school picked in the Chooseschool spinner. When offline it only shows a connection
 * error. When the spinner passes InputValidator.validateSpinner, it starts the school data fetch,
 * stages the chosen name in preferences and compares it with the saved name. On a mismatch, or
 * when validation fails, it blanks all twelve stored school fields and logs out. Each path ends by
 * applying the editor.
 */
package com.weldelix.lenovo.school_app;

import android.view.View;
import android.widget.AdapterView;

final class SchoolSelectedListener implements AdapterView.OnItemSelectedListener
{
    private Chooseschool activity;
    /**
     * Array supplied by the caller; element 0 is overwritten here with the saved school name, and
     * anyone holding the array sees the new value.
     */
    private String[] schoolNames;

    SchoolSelectedListener(Chooseschool activity, String[] schoolNames) {
        this.activity = activity;
        this.schoolNames = schoolNames;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView,View view,int selectedItem,long id)
    {
        if(activity.hasNetworkConnection())
        {
            if (InputValidator.validateSpinner(activity.schoolSpinner))
            {
                Chooseschool.fetchSchoolData(activity);
                activity.prefsEditor.putString("schoolname", activity.schoolSpinner.getSelectedItem().toString());
                // Changes staged in an editor are not visible until apply or commit, so this reads
                // the previously saved name, not the one just put; for example, a saved "A" and a
                // new choice "B" give a mismatch.
                schoolNames[0] = activity.prefs.getString("schoolname", "");

                // Comparison is trimmed. With no saved name, "" never equals the chosen name, so
                // the first pick also clears and logs out. Putting "" for schoolname here
                // overrides the name staged above.
                if (!schoolNames[0].trim().equals(activity.schoolSpinner.getSelectedItem().toString().trim())) {
                    activity.prefsEditor.putString("schoolphone", "");
                    activity.prefsEditor.putString("schoolname", "");
                    activity.prefsEditor.putString("schoolusername", "");
                    activity.prefsEditor.putString("schoolid", "");
                    activity.prefsEditor.putString("schoolext", "");
                    activity.prefsEditor.putString("schoolpass", "");
                    activity.prefsEditor.putString("schooladd", "");
                    activity.prefsEditor.putString("schooldomain", "");
                    activity.prefsEditor.putString("schoolfb", "");
                    activity.prefsEditor.putString("schoolmail", "");
                    activity.prefsEditor.putString("schoolflag", "");
                    activity.prefsEditor.putString("schoolwebsite", "");
                    Chooseschool.logout(activity,null);
                }
                // A single apply writes all the edits staged above together.
                activity.prefsEditor.apply();

            }
            else
            {
                // A selection that fails validation clears the same fields and logs out, so no
                // school data from an earlier choice remains stored.
                activity.prefsEditor.putString("schoolphone", "");
                activity.prefsEditor.putString("schoolname", "");
                activity.prefsEditor.putString("schoolusername", "");
                activity.prefsEditor.putString("schoolid", "");
                activity.prefsEditor.putString("schoolext", "");
                activity.prefsEditor.putString("schoolpass", "");
                activity.prefsEditor.putString("schooladd", "");
                activity.prefsEditor.putString("schooldomain", "");
                activity.prefsEditor.putString("schoolfb", "");
                activity.prefsEditor.putString("schoolmail", "");
                activity.prefsEditor.putString("schoolflag", "");
                activity.prefsEditor.putString("schoolwebsite", "");
                Chooseschool.logout(activity,null);
                activity.prefsEditor.apply();
            }
        }
        else
        {
            activity.showConnectionError();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {

    }
}
