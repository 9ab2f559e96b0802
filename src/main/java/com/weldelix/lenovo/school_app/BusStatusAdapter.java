/*
 * Builds one list row per entry. Each row shows a label, then a status phrase mapped from a status
 * code into Arabic or English, plus a picture. The picture is decoded from Base64 text, or is the
 * application's default bitmap when that text is absent. Rows are inflated fresh on every call,
 * ignoring the recycled view. The label, image and status arrays are all read at the same
 * position, so each must be at least as long as the label array handed to the superclass, which
 * sets the row count.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.paper.school_app.R;

public final class BusStatusAdapter extends ArrayAdapter
{
    private final Activity activity;
    /**
     * These three fields are static, so each constructor overwrites them and every instance reads
     * the arrays from whichever adapter was built last.
     */
    private static String[] statusCodes;
    private static String[] labels;
    private static String[] imageData;
    private String statusText;
    private String currentImageData;

    /**
     * Only the activity and the last three arrays are kept; the eight arrays before them are
     * accepted and dropped.
     */
    public BusStatusAdapter(Activity activity, String[] unused1, String[] unused2, String[] unused3, String[] unused4, String[] unused5, String[] unused6, String[] unused7, String[] unused8, String[] labels, String[] imageData, String[] statusCodes)
    {
        super(activity, R.layout.list_view_layoutdr, labels);
        this.activity=activity;
        this.statusCodes=statusCodes;
        this.labels=labels;
        this.imageData=imageData;
    }

    @Override
    public final View getView(int position, View o, ViewGroup parent)
    {
        View r=this.activity.getLayoutInflater().inflate(R.layout.list_view_layoutdr, null, true);
        TextView t1=(TextView)r.findViewById(R.id.textViewfname);
        final String result=statusCodes[position];
        final String lang=((AppVariables)activity.getApplication()).getLanguage().toString();
        String status="";
        // The language comes from the application object, and any value other than "Arabic"
        // produces English text.
        if((lang.equals("Arabic")))
        {
            // "atbustohome" is tested in its own if, so the chain below finds no match and its
            // phrase stays in place. An unrecognized code leaves status empty, and the row then
            // shows the label followed by a single space.
            if(result.equals("atbustohome"))
            {
                status="في الباص للبيت";
            }
            if(result.equals("atbusfromhome"))
            {
                status="في الباص للمدرسة";
            }
            else if(result.equals("athome"))
            {
                status="في المنزل";
            }
            else if(result.equals("atschool"))
            {
                status="في المدرسه";
            }
            else if(result.equals("absent"))
            {
                status="غائب";
            }
        }
        else
        {
            if(result.equals("atbustohome"))
            {
                status="At Bus To Home";
            }
            if(result.equals("atbusfromhome"))
            {
                status="At Bus From Home";
            }
            else if(result.equals("athome"))
            {
                status="At Home";
            }
            else if(result.equals("atschool"))
            {
                status="At School";
            }
            else if(result.equals("absent"))
            {
                status="Absent";
            }
        }
        statusText=labels[position]+" "+status;
        t1.setText(statusText);
        currentImageData=imageData[position];
        ImageView imv = (ImageView) r.findViewById(R.id.imageView7);
        // Rejects a null reference, the literal text "null" and an empty string. Any other value
        // is decoded with Base64.DEFAULT and passed to BitmapFactory.
        if((currentImageData!=null) && (!currentImageData.equals("null")) && (!currentImageData.isEmpty()))
        {
            byte[] decodedString = Base64.decode(currentImageData, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imv.setImageBitmap(decodedByte);
        }
        else
        {
            imv.setImageBitmap(((AppVariables)activity.getApplication()).getBitmap());
        }
        return r;
    }
}
