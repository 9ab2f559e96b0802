/*
 * Builds one row per student: the name, plus a phone and email shown only when the matching
 * CalendarNotesData flag at that position is "1". Otherwise the row shows a "cant be shown"
 * placeholder. Labels are Arabic or English depending on the application's language. Rows are
 * inflated fresh each time, and the static flag arrays, phones and emails are read at the same
 * position as names, so each must be at least as long.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public final class StudentListAdapter extends ArrayAdapter
{
    private SharedPreferences prefs;
    private Activity activity;
    private String[] names;
    private String[] classNames;
    private String[] phones;
    private String[] emails;
    private String[] pictureUrls;
    private String[] userIds;
    private String language;

    public StudentListAdapter(Activity activity, String[] names, String[] classNames, String[] phones, String[] emails, String[] pictureUrls, String[] userIds)
    {
        super(activity, R.layout.list_view_layout, names);
        this.activity=activity;
        this.names=names;
        this.classNames=classNames;
        this.phones=phones;
        this.emails=emails;
        this.pictureUrls=pictureUrls;
        this.userIds=userIds;
    }

    public final View getView(int position, View o, ViewGroup parent)
    {
        View r=this.activity.getLayoutInflater().inflate(R.layout.list_view_layout, null, true);
        TextView studentNameTextView=(TextView)r.findViewById(R.id.textViewfname);
        TextView phoneTextView=(TextView)r.findViewById(R.id.textViewlname);
        TextView emailTextView=(TextView)r.findViewById(R.id.textViewstatus);
        r.findViewById(R.id.imageView7);
        language=((AppVariables)activity.getApplication()).getLanguage();
        // Arabic mode also replaces the hint line with an Arabic prompt.
        if(language.equals("Arabic"))
        {
            TextView t=(TextView)r.findViewById(R.id.textView1);
            t.setText("اضغط هنا لعرض الملف الشخصي");
        }
        prefs=activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        prefs.getString("schoolusername", "");
        if(language.equals("Arabic"))
        {
            studentNameTextView.setText("الاسم: "+names[position]);
            // Any flag value other than exactly "1", such as "0" or an empty string, hides the
            // phone.
            if(CalendarNotesData.parentPhone[position].equals("1"))
            {
                phoneTextView.setText("الهاتف: "+phones[position]);
            }
            else
            {
                phoneTextView.setText("الهاتف: cant be shown");
            }
            if(CalendarNotesData.parentEmail[position].equals("1"))
            {
                emailTextView.setText("الايميل: "+emails[position].replace("-"," "));
            }
            else
            {
                emailTextView.setText("الايميل: cant be shown");
            }
        }
        else
        {
            // The English name label begins with a space, unlike the Arabic one.
            studentNameTextView.setText(" Name: "+names[position]);
            if(CalendarNotesData.parentPhone[position].equals("1"))
            {
                phoneTextView.setText("Phone: "+phones[position]);
            }
            else
            {
                phoneTextView.setText("Phone: cant be shown");
            }
            if(CalendarNotesData.parentEmail[position].equals("1"))
            {
                emailTextView.setText("Email: "+emails[position].replace("-"," "));
            }
            else
            {
                emailTextView.setText("Email: cant be shown");
            }
        }
        return r;
    }
}
