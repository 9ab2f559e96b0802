/*
 * Application subclass holding state shared by all activities, which reach it by casting
 * getApplication(). That state covers the UI language (English by default), ride and stop details,
 * tracking state, a bitmap, a results list and a single progress dialog. It also offers helpers
 * for dialogs in the current language, hex and Base64 encoding, host rewriting and six-digit
 * random codes. Two methods build URL-encoded notification queries and hand them to
 * SendNotificationTask2 or SendNotificationTask3. setLanguage also passes the language to
 * InputValidator, keeping both in step.
 */
package com.weldelix.lenovo.school_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Spinner;

import com.cloud.paper.school_app.R;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

public class AppVariables extends Application {
    /**
     * The dialog helpers test only for "English"; any other value selects the Arabic text.
     */
    private String language = "English";
    private boolean ready;
    private Bitmap bitmap;
    /**
     * Stays null until resetResults runs, and addResult needs it to be non-null.
     */
    private ArrayList results;
    public String stopLatitude = "NOTYET";
    private String rideStudentName;
    private String ridePickupAddress;
    private String rideDeliveryAddress;
    private String ridePickupLatitude;
    private String ridePickupLongitude;
    private String rideDeliveryLatitude;
    private String rideDeliveryLongitude;
    private String rideParentId;
    private String trackingState = "";
    private String rideImage;
    private String driverStatusText;
    private String stopLongitude;
    String notificationUrl;
    /**
     * A single shared dialog: showProgress replaces it and dismissProgress closes the latest one.
     */
    private ProgressDialog progressDialog;

    public AppVariables() {
    }

    /**
     * Writes two lowercase hex digits per byte. The 0xFF mask turns negative bytes into 0–255, and
     * single digits get a leading zero. For example, {-1, 10} gives "ff0a".
     */
    public static String toHex(byte[] theBytes)
    {
        StringBuffer stringBuffer = new StringBuffer();
        int leftHalf;

        for (int i = 0; i < theBytes.length; i++) {
            leftHalf = (theBytes[i]) & 0xFF;
            String hexString = Integer.toHexString(leftHalf);
            if (hexString.length() == 1) {
                stringBuffer.append('0');
            }
            stringBuffer.append(hexString);
        }

        return stringBuffer.toString();
    }

    public final void resetResults() {
        this.results = new ArrayList();
    }

    /**
     * Only the message follows the language; the title and button text are always English.
     */
    public final void showConnectionError(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message;
        if(language.equals("English")) {
            message = "Check your Internet Connection and try again";
        } else {
            message = "رجاء تأكد من اتصالك في الانترنت";
        }

        builder.setMessage(message);
        builder.setTitle("Internet Connection");
        builder.setPositiveButton("Ok", new EmptyAppDialogListener(this));
        builder.show();
    }

    /**
     * The caller supplies both translations, and the current language picks which one is shown.
     */
    public final void showMessage(Activity activity, String englishMessage, String arabicMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message;
        if(language.equals("English")) {
            message = englishMessage;
        } else {
            message = arabicMessage;
        }

        builder.setMessage(message);
        builder.setPositiveButton("Ok", new AppDismissListener(this));
        builder.show();
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Trims the value before adding it. resetResults must have run first.
     */
    public final void addResult(String result) {
        result = result.trim();
        this.results.add(result);
    }

    /**
     * Selects the first position whose item equals the given object. If nothing matches, the
     * current selection stays as it is.
     */
    public static void selectSpinnerItem(Spinner dropdown , Object item) {
        for (int i = 0; i < dropdown.getCount(); i++)
        {
            if (dropdown.getItemAtPosition(i).equals(item))
            {
                dropdown.setSelection(i);
                break;
            }
        }
    }

    public static String bitmapToBase64(Bitmap theBitmap)
    {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // Compresses at JPEG quality 50. Base64.DEFAULT then wraps the output into lines.
        theBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();

        return Base64.encodeToString(b,Base64.DEFAULT);


    }

    /**
     * The app's fixed hosts (the school portal, the school server and Google's maps API) are the
     * defaults; the setting school.server (a system property such as http://127.0.0.1:8080) points
     * them all at that server instead.
     */
    public static String host(String url) {
        String server = System.getProperty("school.server");
        // Without the property, or with an empty one, the URL is returned unchanged.
        if (server == null || server.isEmpty())
            return url;
        return url.replaceFirst("^https://(www\\.schoolportal\\.example|www\\.school-portal\\.example|www\\.schoolserver\\.example|maps\\.googleapis\\.com)", server);
    }

    public static String randomCode() {
        // nextInt(999999) yields 0 to 999998, zero-padded to six digits. For example, 42 becomes
        // "000042".
        return String.format("%06d", (new Random()).nextInt(999999));
    }

    /**
     * Free-text fields are URL-encoded, while password, id and initial are only trimmed. If
     * encoding throws, query stays null and is still passed to the task, along with the activity
     * and extra.
     */
    public final void sendMessage(String message, String user, String pass, String id, String initialName, String school, String studentName, Activity activity, String extra) {
        String query = null;

        try {
            String encodedMessage = URLEncoder.encode(message.toString().trim(), "UTF-8");
            String encodedUser = URLEncoder.encode(user.toString().trim(), "UTF-8");
            String trimmedPass = pass.trim();
            String trimmedId = id.trim();
            String trimmedInitial = initialName.trim();
            String encodedSchool = URLEncoder.encode(school.toString().trim(), "UTF-8");
            String encodedStudent = URLEncoder.encode(studentName.toString().trim(), "UTF-8");
            StringBuilder builder = (new StringBuilder()).append("?message=").append(encodedMessage).append("&username=").append(encodedUser).append("&userpass=").append(trimmedPass).append("&userid=").append(trimmedId).append("&initial=").append(trimmedInitial).append("&schoolname=").append(encodedSchool).append("&stname=").append(encodedStudent).append("&random=");
            String encodedRandom = URLEncoder.encode(randomCode(), "UTF-8");
            query = builder.append(encodedRandom).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        (new SendNotificationTask2(this, activity, extra)).execute(new String[]{query});
    }

    public final void sendClassMessage(String message, String user, String pass, String id, String initialName, String school, String classList, String extra) {
        String query;
        try {
            String encodedMessage = URLEncoder.encode(message.toString().trim(), "UTF-8");
            String encodedUser = URLEncoder.encode(user.toString().trim(), "UTF-8");
            String trimmedPass = pass.trim();
            String trimmedId = id.trim();
            String trimmedInitial = initialName.trim();
            // Unlike the other fields, the class list is encoded without trimming.
            String encodedClasses = URLEncoder.encode(classList, "UTF-8");
            String encodedSchool = URLEncoder.encode(school.toString().trim(), "UTF-8");
            StringBuilder builder = (new StringBuilder()).append("?message=").append(encodedMessage).append("&username=").append(encodedUser).append("&userpass=").append(trimmedPass).append("&userid=").append(trimmedId).append("&initial=").append(trimmedInitial).append("&classes=").append(encodedClasses).append("&schoolname=").append(encodedSchool).append("&random=");
            String random = randomCode().trim();
            query = builder.append(random).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            query = null;
        }
        (new SendNotificationTask3(this, extra)).execute(new String[]{query});
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final String getRideStudentName() {
        return this.rideStudentName;
    }

    /**
     * Built on the given activity's context, so that activity must be showing. dismissProgress
     * must follow.
     */
    public final void showProgress(Activity activity) {
        this.progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    public final void setRideStudentName(String rideStudentName) {
        this.rideStudentName = rideStudentName;
    }

    public final String getRidePickupAddress() {
        return this.ridePickupAddress;
    }

    public final void setRidePickupAddress(String ridePickupAddress) {
        this.ridePickupAddress = ridePickupAddress;
    }

    public final String getRideDeliveryAddress() {
        return this.rideDeliveryAddress;
    }

    public final void setRideDeliveryAddress(String rideDeliveryAddress) {
        this.rideDeliveryAddress = rideDeliveryAddress;
    }

    public final String getRidePickupLatitude() {
        return this.ridePickupLatitude;
    }

    public final void setRidePickupLatitude(String ridePickupLatitude) {
        this.ridePickupLatitude = ridePickupLatitude;
    }

    public final String getRidePickupLongitude() {
        return this.ridePickupLongitude;
    }

    public final void setRidePickupLongitude(String ridePickupLongitude) {
        this.ridePickupLongitude = ridePickupLongitude;
    }

    public final String getRideDeliveryLatitude() {
        return this.rideDeliveryLatitude;
    }

    public final void setRideDeliveryLatitude(String rideDeliveryLatitude) {
        this.rideDeliveryLatitude = rideDeliveryLatitude;
    }

    public final String getRideDeliveryLongitude() {
        return this.rideDeliveryLongitude;
    }

    public final void setRideDeliveryLongitude(String rideDeliveryLongitude) {
        this.rideDeliveryLongitude = rideDeliveryLongitude;
    }

    public final String getRideParentId() {
        return this.rideParentId;
    }

    public final void setRideParentId(String rideParentId) {
        this.rideParentId = rideParentId;
    }

    public final String getRideImage() {
        return this.rideImage;
    }

    public final void setRideImage(String rideImage) {
        this.rideImage = rideImage;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setDriverStatusText(String driverStatusText) {
        this.driverStatusText = driverStatusText;
    }

    public final String getTrackingState() {
        return this.trackingState;
    }

    public final void setTrackingState(String trackingState) {
        this.trackingState = trackingState;
    }

    public final String getDriverStatusText() {
        return this.driverStatusText;
    }

    public final void setStopLongitude(String stopLongitude) {
        this.stopLongitude = stopLongitude;
    }

    public final String getStopLongitude() {
        return this.stopLongitude;
    }

    public final void setLanguage(String language) {
        InputValidator.setLanguage(language);
        this.language = language;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Scans every network reported by the system and counts only those typed WIFI or MOBILE that
     * are connected. Other network types never make this true.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = manager.getAllNetworkInfo();
        int count = networks.length;
        boolean wifiConnected = false;
        boolean connected = false;

        for(int index = 0; index < count; ++index) {
            NetworkInfo info = networks[index];
            if(info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {
                wifiConnected = true;
            }

            if(info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnected()) {
                connected = true;
            }
        }

        // A Wi-Fi connection counts as connected even when no mobile network is up.
        if(wifiConnected) {
            connected = true;
        }

        return connected;
    }

    public final void dismissProgress() {
        this.progressDialog.dismiss();
    }
}
