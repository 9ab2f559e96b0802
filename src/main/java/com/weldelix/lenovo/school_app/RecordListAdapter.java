/*
 * Builds one row per item showing the item text. In Arabic mode the second line shows an Arabic
 * prompt; otherwise it keeps the layout's text. Of the fourteen constructor arguments, only the
 * activity and the items array are kept.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public final class RecordListAdapter extends ArrayAdapter
{
    private Activity activity;
    private String[] items;
    private String currentItem;

    public RecordListAdapter(Activity activity, String[] studentIds, String[] items, String[] sundays, String[] mondays, String[] tuesdays, String[] wednesdays, String[] thursdays, String[] fridays, String[] saturdays, String[] signatures, String[] characters, String[] descriptions, String[] studentPictures)
    {
        super(activity, R.layout.list_view_layoutrl, items);
        this.activity=activity;
        this.items=items;
    }

    @Override
    public final View getView(int position, View o, ViewGroup parent)
    {
        // A new row is inflated on every call, and the recycled view is ignored.
        View r=this.activity.getLayoutInflater().inflate(R.layout.list_view_layoutrl, null, true);
        TextView t1=(TextView)r.findViewById(R.id.textViewname);
        TextView t2=(TextView)r.findViewById(R.id.textView1);
        String s=((AppVariables)activity.getApplication()).getLanguage().toString();
        if(s.equals("Arabic"))
        {
            t2.setText("انقر لعرض سجل القراءه");
        }
        currentItem=items[position];
        t1.setText(currentItem);
        return r;
    }
}
