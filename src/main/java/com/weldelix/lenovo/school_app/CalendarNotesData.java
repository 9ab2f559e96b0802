/*
 * Parses a JSON text whose top-level "result" array holds records of several shapes and spreads
 * each record's values into parallel static String arrays, where index i in every array belongs to
 * element i of "result". Which shape a record has is decided by which key it contains, tested in a
 * fixed priority order. Only the arrays of the matching shape get a value at that index, and the
 * rest stay null there. The constructor only stores the text, so the static arrays hold nothing
 * new until parseJSON runs. Because the arrays are static, every instance shares them, and each
 * parse replaces the results of the one before.
 */
package com.weldelix.lenovo.school_app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarNotesData
{
    /**
     * The "result" array from the latest parse that got that far; it stays null until parseJSON
     * reads it.
     */
    private JSONArray resultArray = null;

    /**
     * The raw text from the constructor, parsed again on each parseJSON call.
     */
    private String jsonText;
    /**
     * Like every public array below, this is shared by all instances and reassigned on each parse.
     * Entry i is only non-null if element i matched a branch that writes this array.
     */
    public static String[] firstName;
    public static String[] className;
    public static String[] status;
    public static String[] userId;
    public static String[] pickupAddress;
    public static String[] pickupLatitude;
    public static String[] pickupLongitude;
    public static String[] deliveryAddress;
    public static String[] deliveryLatitude;
    public static String[] deliveryLongitude;
    public static String[] driverId;
    public static String[] driverName;
    public static String[] parentId;
    public static String[] phone;
    public static String[] email;
    public static String[] image;
    public static String[] event;
    public static String[] date;
    public static String[] time;
    public static String[] sunday;
    public static String[] monday;
    public static String[] tuesday;
    public static String[] wednesday;
    public static String[] thursday;
    public static String[] friday;
    public static String[] saturday;
    public static String[] studentId;
    public static String[] signature;
    public static String[] character;
    public static String[] description;
    public static String[] studentName;
    public static String[] routeClassName;
    public static String[] parentPhone;
    public static String[] parentEmail;
    public static String[] parentAddress;
    /**
     * Written only for records that have "stnameforgrades" but no "stgradeforgrades".
     */
    private static String[] gradesStudentId;
    public static String[] gradesStudentName;
    public static String[] gradesGrade;
    public static String[] studentPicture;
    public static String[] messageBroadcast;

    public CalendarNotesData(String text)
    {
        this.jsonText = text;
    }

    /**
     * Fills the static arrays from jsonText. Any JSONException stops parsing at that point, and
     * the arrays keep whatever was written before it.
     */
    public final void parseJSON()
    {
        try
        {
            // If the text is not a JSON object, or has no "result" array, the exception is thrown
            // before any array is replaced, so the previous parse's arrays stay visible.
            JSONObject localJSONObject = new JSONObject(jsonText);
            this.resultArray = localJSONObject.getJSONArray("result");
            // Every array is reallocated to the same length before the loop, so any index from the
            // loop is valid in any array. For example, a 3-element "result" gives forty arrays of
            // length 3, all null.
            firstName = new String[this.resultArray.length()];
            status = new String[this.resultArray.length()];
            userId = new String[this.resultArray.length()];
            phone = new String[this.resultArray.length()];
            email = new String[this.resultArray.length()];
            className = new String[this.resultArray.length()];
            image = new String[this.resultArray.length()];
            event = new String[this.resultArray.length()];
            date = new String[this.resultArray.length()];
            time = new String[this.resultArray.length()];
            sunday = new String[this.resultArray.length()];
            monday = new String[this.resultArray.length()];
            tuesday = new String[this.resultArray.length()];
            wednesday = new String[this.resultArray.length()];
            thursday = new String[this.resultArray.length()];
            friday = new String[this.resultArray.length()];
            saturday = new String[this.resultArray.length()];
            studentId = new String[this.resultArray.length()];
            signature = new String[this.resultArray.length()];
            character = new String[this.resultArray.length()];
            description = new String[this.resultArray.length()];
            studentPicture = new String[this.resultArray.length()];
            studentName = new String[this.resultArray.length()];
            routeClassName = new String[this.resultArray.length()];
            pickupAddress = new String[this.resultArray.length()];
            pickupLatitude = new String[this.resultArray.length()];
            pickupLongitude = new String[this.resultArray.length()];
            deliveryAddress = new String[this.resultArray.length()];
            deliveryLatitude = new String[this.resultArray.length()];
            deliveryLongitude = new String[this.resultArray.length()];
            parentId = new String[this.resultArray.length()];
            driverId = new String[this.resultArray.length()];
            driverName = new String[this.resultArray.length()];
            parentPhone = new String[this.resultArray.length()];
            parentEmail = new String[this.resultArray.length()];
            parentAddress = new String[this.resultArray.length()];
            gradesStudentName = new String[this.resultArray.length()];
            gradesStudentId = new String[this.resultArray.length()];
            gradesGrade = new String[this.resultArray.length()];
            messageBroadcast = new String[this.resultArray.length()];
            for (int i = 0; i < this.resultArray.length(); i++)
            {
                JSONObject localJSONObject2 = this.resultArray.getJSONObject(i);
                // This key is tested first, so a record that has both "event" and "mon" is read
                // only as an event.
                if (localJSONObject2.has("event"))
                {
                    date[i] = localJSONObject2.getString("date");
                    event[i] = localJSONObject2.getString("event");
                    className[i] = localJSONObject2.getString("class");
                    time[i] = localJSONObject2.getString("time");
                }
                else if (localJSONObject2.has("mon"))
                {
                    sunday[i] = localJSONObject2.getString("sun");
                    monday[i] = localJSONObject2.getString("mon");
                    tuesday[i] = localJSONObject2.getString("tue");
                    wednesday[i] = localJSONObject2.getString("wed");
                    thursday[i] = localJSONObject2.getString("thu");
                    friday[i] = localJSONObject2.getString("fri");
                    saturday[i] = localJSONObject2.getString("sat");
                    studentId[i] = localJSONObject2.getString("stid");
                    signature[i] = localJSONObject2.getString("sig");
                    character[i] = localJSONObject2.getString("charachter");
                    description[i] = localJSONObject2.getString("desc");
                    studentPicture[i] = localJSONObject2.getString("stpic");
                    studentName[i] = localJSONObject2.getString("stname");
                }
                else if (localJSONObject2.has("driverid"))
                {
                    routeClassName[i] = localJSONObject2.getString("classname");
                    pickupAddress[i] = localJSONObject2.getString("pickupaddress");
                    pickupLatitude[i] = localJSONObject2.getString("picklatitude");
                    pickupLongitude[i] = localJSONObject2.getString("picklongitude");
                    deliveryAddress[i] = localJSONObject2.getString("deliveryaddress");
                    deliveryLatitude[i] = localJSONObject2.getString("dellatitude");
                    deliveryLongitude[i] = localJSONObject2.getString("dellongitude");
                    parentId[i] = localJSONObject2.getString("parentid");
                    studentName[i] = localJSONObject2.getString("stname");
                    image[i] = localJSONObject2.getString("image");
                    driverId[i] = localJSONObject2.getString("driverid");
                    driverName[i] = localJSONObject2.getString("drivername");
                    status[i] = localJSONObject2.getString("status");
                }
                else if ((localJSONObject2.has("dellongitude")) && (!localJSONObject2.has("phoneper")))
                {
                    routeClassName[i] = localJSONObject2.getString("classname");
                    pickupAddress[i] = localJSONObject2.getString("pickupaddress");
                    pickupLatitude[i] = localJSONObject2.getString("picklatitude");
                    pickupLongitude[i] = localJSONObject2.getString("picklongitude");
                    deliveryAddress[i] = localJSONObject2.getString("deliveryaddress");
                    deliveryLatitude[i] = localJSONObject2.getString("dellatitude");
                    deliveryLongitude[i] = localJSONObject2.getString("dellongitude");
                    parentId[i] = localJSONObject2.getString("parentid");
                    studentName[i] = localJSONObject2.getString("stname");
                    image[i] = localJSONObject2.getString("image");
                    status[i] = localJSONObject2.getString("status");
                    studentId[i] = localJSONObject2.getString("stid");
                }
                else if (localJSONObject2.has("phoneper"))
                {
                    firstName[i] = localJSONObject2.getString("fname");
                    phone[i] = localJSONObject2.getString("phone");
                    email[i] = localJSONObject2.getString("email");
                    className[i] = localJSONObject2.getString("class");
                    userId[i] = localJSONObject2.getString("id");
                    image[i] = localJSONObject2.getString("image");
                    pickupLatitude[i] = localJSONObject2.getString("picklatitude");
                    pickupLongitude[i] = localJSONObject2.getString("picklongitude");
                    deliveryLatitude[i] = localJSONObject2.getString("dellatitude");
                    deliveryLongitude[i] = localJSONObject2.getString("dellongitude");
                    parentPhone[i] = localJSONObject2.getString("phoneper");
                    parentEmail[i] = localJSONObject2.getString("emailper");
                    parentAddress[i] = localJSONObject2.getString("addressper");
                }
                else if (localJSONObject2.has("stgradeforgrades"))
                {
                    gradesStudentName[i] = localJSONObject2.getString("stnameforgrades");
                    gradesGrade[i] = localJSONObject2.getString("stgradeforgrades");
                }
                else if (localJSONObject2.has("stnameforgrades"))
                {
                    gradesStudentName[i] = localJSONObject2.getString("stnameforgrades");
                    gradesStudentId[i] = localJSONObject2.getString("stidforgrades");
                }
                else if (localJSONObject2.has("messagebroadcast"))
                {
                    messageBroadcast[i] = localJSONObject2.getString("messagebroadcast");
                }
            }
        }
        catch (JSONException localJSONException)
        {
            // The exception is only printed. For example, if element 1 of 3 has "event" but no
            // "time", element 0 is complete, element 1 keeps date, event and class, and element 2
            // stays null everywhere.
            localJSONException.printStackTrace();
        }
    }
}
