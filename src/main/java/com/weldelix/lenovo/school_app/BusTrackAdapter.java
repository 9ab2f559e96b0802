/*
 * Builds bus-tracking rows. Each row shows a title, an Arabic "track the bus" caption in Arabic
 * mode, and a status phrase chosen from a status code. Of the twelve constructor arrays, only
 * titles and status codes are kept, and both are read at the row position.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public final class BusTrackAdapter extends ArrayAdapter
{
    private String title;
    private String statusCode;
    private final Activity activity;
    /**
     * Static, so every instance reads the arrays passed to the most recently constructed adapter.
     */
    private static String[] titles;
    private static String[] statusCodes;

    public BusTrackAdapter(Activity activity, String[] driverIds, String[] driverNames, String[] pickupAddresses, String[] pickupAddresses2, String[] deliveryAddresses, String[] parentIds, String[] pickupLatitudes, String[] pickupLongitudes, String[] titles, String[] classNames, String[] statusCodes, String[] images)
    {
        super(activity, R.layout.listviewtrack, titles);
        this.activity=activity;
        this.titles=titles;
        this.statusCodes=statusCodes;
    }

    public final View getView(int position, View o, ViewGroup parent)
    {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        View r=this.activity.getLayoutInflater().inflate(R.layout.listviewtrack, null, true);
        TextView t1=(TextView)r.findViewById(R.id.textView);
        TextView t2=(TextView)r.findViewById(R.id.textView2);
        title=titles[position];
        t1.setText(title);
        statusCode=statusCodes[position];
        String s=((AppVariables)activity.getApplication()).getLanguage().toString();
        TextView t=(TextView)r.findViewById(R.id.textViewtrack);
        String statusCode2;
        if(s.equals("Arabic"))
        {
            t.setText("تتبع الباص");
            // "atbustohome" writes its phrase directly. The chain below then reaches its final
            // else and returns the row early, which keeps that text.
            if(statusCode.equals("atbustohome"))
            {
                t2.setText("في الباص للبيت");
            }
            if(statusCode.equals("atbusfromhome"))
            {
                statusCode2="في الباص للمدرسة";
            }
            else if(statusCode.equals("athome"))
            {
                statusCode2="في المنزل";
            }
            else if(statusCode.equals("atschool"))
            {
                statusCode2="في المدرسه";
            }
            else if(statusCode.equals("absent"))
            {
                statusCode2="غائب";
            }
            else
            {
                // An unrecognized code returns without touching t2, so that view keeps the
                // layout's default text.
                return r;
            }
            t2.setText(statusCode2);
        }
        else
        {
            // Mirrors the Arabic branch, except that the caption t keeps whatever text the layout
            // defines.
            if(statusCode.equals("atbustohome"))
            {
                t2.setText("At Bus To Home");
            }
            if(statusCode.equals("atbusfromhome"))
            {
                statusCode2="At Bus From Home";
            }
            else if(statusCode.equals("athome"))
            {
                statusCode2="At Home";
            }
            else if(statusCode.equals("atschool"))
            {
                statusCode2="At School";
            }
            else if(statusCode.equals("absent"))
            {
                statusCode2="Absent";
            }
            else
            {
                return r;
            }
            t2.setText(statusCode2);
        }
        return r;
    }
}
