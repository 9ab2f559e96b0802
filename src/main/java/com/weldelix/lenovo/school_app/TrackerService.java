/*
 * Runs as a foreground service that sends the device's location for a tracked user. It keeps an
 * ongoing notification whose tap broadcasts a "stop" action, and when destroyed it broadcasts a
 * restart request unless tracking is marked stopped. onCreate creates the notification channel,
 * registers stopReceiver for the stop action and goes foreground; if a network is connected it
 * also reads the school domain and starts FirebaseLoginTask with the school's initial.
 * onStartCommand takes the username extra and builds the LocationSender held in tracker, which
 * onDestroy stops. startLocationUpdates asks for one-second high-accuracy fixes delivered to
 * TrackerLocationCallback under a schoolUsername/trackedUser key.
 */
package com.weldelix.lenovo.school_app;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cloud.paper.school_app.R;
import com.weldelix.lenovo.school_app.tracking.LocationSender;
import com.weldelix.lenovo.school_app.tracking.TrackerInitializer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TrackerService extends Service {

	public static final String TAG = "TrackerService";
	private String stopAction;
	public String trackedUser;
	private SharedPreferences prefs;
	private String schoolDomain;
	String username;
	public LocationSender tracker;
	public String serviceState;
	private String schoolUsername;
	public String mapsUrl;

	/**
	 * Distance in metres from Location.distanceBetween; results[0] holds the distance and
	 * results[1] the initial bearing, which is ignored here.
	 */
	public static float distanceMeters(final double lat1, final double lon1, final double lat2, final double lon2) {
		final float[] results = new float[2];
		Location.distanceBetween(lat1, lon1, lat2, lon2, results);
		return results[0];
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	boolean rideReady;

	public String loginEmail, loginPassword, databaseUrl, apiKey, applicationId;

	String projectId, storageBucket, senderId, latitudeText, longitudeText, speedText, bearingText, accuracyText, timeText;

	String stopLongitude, stopLatitude, studentName, pickupAddress, deliveryAddress, pickupLatitude, pickupLongitude, deliveryLatitude, deliveryLongitude, parentId, image;

	Location lastLocation;

	/**
	 * Returns true when any network reported as "WIFI" or "MOBILE" is connected; other types such
	 * as ethernet do not count. For example, Wi-Fi off and mobile connected gives isMobileOn true
	 * and so true.
	 */
	private boolean isNetworkAvailable() {
		final ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
		boolean isWifiOn = false;
		boolean isMobileOn = false;
		for (final NetworkInfo info : networkInfos) {
			if (info.getTypeName().equalsIgnoreCase("WIFI")) if (info.isConnected()) isWifiOn = true;
			if (info.getTypeName().equalsIgnoreCase("MOBILE")) if (info.isConnected()) isMobileOn = true;
		}

		if (!isWifiOn) {
			return isMobileOn;
		}
		return true;

	}

	/**
	 * Same role-based navigation as the activities; it relies on prefs, which onCreate sets only
	 * after the network check and onStartCommand sets when a username extra arrives.
	 */
	public void home(View view) {
		String role = this.prefs.getString("userrole", "");
		Intent i = null;
		if (role.equals("parent"))
			i = new Intent(this, ParentActivity.class);
		else if (role.equals("teacher"))
			i = new Intent(this, TeacherActivity.class);
		else if (role.equals("driver"))
			i = new Intent(this, DriverActivity.class);
		else if (role.equals("manager"))
			i = new Intent(this, ManagerActivity.class);
		startActivity(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		new TrackerInitializer(this);

		this.stopAction = "stop";
		// The receiver is registered before the notification exists, so a tap, which broadcasts
		// the "stop" action through the PendingIntent below, reaches stopReceiver.
		registerReceiver(this.stopReceiver, new IntentFilter(this.stopAction));

		final Intent actionIntent = new Intent(this.stopAction);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action and
		// refreshes its extras.
		final PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, 0, actionIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels exist only from Android O (API 26); on older versions the channel
		// id passed to the builder is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel("channel-01", "Channel Name", importance);

			mNotificationManager.createNotificationChannel(mChannel);
		}

		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(TrackerService.this, "channel-01")
				.setContentTitle("Smart School")
				.setContentText("Tap to stop tracking").setOngoing(true).setContentIntent(actionPendingIntent).setSmallIcon(R.drawable.schoolbusmaps);
		// startForeground runs before the network check, so the notification appears even when
		// onCreate returns early.
		startForeground(1, notificationBuilder.build());

		// With no connected network, prefs, mapsUrl and schoolUsername stay unset here and the
		// login task is not started.
		if (!this.isNetworkAvailable())
			return;

		this.prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = this.prefs.edit();
		this.schoolDomain = this.prefs.getString("schooldomain", "");
		this.mapsUrl = this.schoolDomain + "/php/getmaps.php";

		this.schoolUsername = this.prefs.getString("schoolusername", "");
		// The task gets the query string "?initial=" plus the trimmed school username as its only
		// parameter.
		new FirebaseLoginTask(this).execute(new String[]{"?initial=" + this.schoolUsername.trim()});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The tracking state held in AppVariables decides whether a restart is requested.
		this.serviceState = ((AppVariables) getApplication()).getTrackingState();
		// tracker is assigned only in onStartCommand when a username extra arrived.
		this.tracker.stop();
		if (this.serviceState != "stopped") {
			new Intent(this, TrackerService.class).putExtra("username", this.username);
			// The restart request is sent as a broadcast with the action "YouWillNeverKillMe".
			sendBroadcast(new Intent("YouWillNeverKillMe"));
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// A sticky restart delivers a null intent, in which case nothing here is reinitialised.
		if (intent != null) if (intent.getExtras().containsKey("username")) {

			this.username = intent.getStringExtra("username");
			// trackedUser keeps the username from the intent, while username is then overwritten
			// by the stored "username" preference, so the two can differ.
			this.trackedUser = this.username;

			this.prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = this.prefs.edit();
			this.schoolDomain = this.prefs.getString("schooldomain", "");
			this.username = this.prefs.getString("username", "");
			try {
				// The tracked user is URL-decoded first; schoolUsername is whatever onCreate read,
				// and stays null if onCreate returned before reading it.
				this.tracker = new LocationSender(URLDecoder.decode(this.trackedUser, "UTF-8"), this.schoolUsername);
			} catch (final UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, calling
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	/**
	 * Built with this service and registered in onCreate for the "stop" action.
	 */
	protected BroadcastReceiver stopReceiver = new StopBroadcastReceiver(this);

	public final void startLocationUpdates() {
		final LocationRequest lreq = new LocationRequest();
		// Updates are wanted about once a second, and accepted up to twice a second when other
		// apps already get them.
		lreq.setInterval(1000L);
		lreq.setFastestInterval(500L);
		lreq.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		final FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		// Without fine-location permission no updates are requested and the method returns
		// quietly; it does not ask for the permission itself.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// The key joins school and user with '/', e.g. "abc/john"; a null Looper delivers
			// callbacks on the calling thread's looper.
			mFusedLocationClient.requestLocationUpdates(lreq, new TrackerLocationCallback(this, this.schoolUsername + "/" + this.trackedUser), null);
		}
	}

}
