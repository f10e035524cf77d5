package com.fenranex.ztq.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenranex.ztq.view.NotificationView;
import com.fenranex.ztq.view.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Receives GCM broadcasts and shows one notification for each regular message that carries extras.
 */
public class MessageReceiver extends BroadcastReceiver {
	GoogleCloudMessaging gcm;
	int NOTIFICATION_ID = 0;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("Message Reciever", "Broadcast Recieved.");

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		Bundle extras = intent.getExtras();
		String messageType = gcm.getMessageType(intent);
		// Empty payloads and the "deleted_messages" and "send_error" types stop here, before any
		// logging or notification.
		if (!extras.isEmpty() && !messageType.equals("deleted_messages") && !messageType.equals("send_error")) {
			if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
				/*
				 * Only regular GCM messages are handled; any other message
				 * types are ignored.
				 */
				for (String key : extras.keySet()) {
					// Every extra is logged at debug level, so the whole payload appears in
					// logcat.
					Log.d("ZaptheQ", key + " = \"" + extras.get(key) + "\"");
				}
				// Notification
				DisplayNotificationMessageNew(context, "ZaptheQ", extras.getString("text"), 1);
			}
		}
	}

	/**
	 * Displays the notification message
	 * 
	 * @param MessageName
	 * @param Message
	 */
	@SuppressLint("NewApi")
	private void DisplayNotificationMessageNew(Context context, String MessageName, String Message, int notification_id) {

		int icon = R.drawable.logo;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		@SuppressWarnings("unused")
        int tealColor = context.getResources().getColor(R.color.teal);

		mBuilder.setContentTitle(MessageName);
		mBuilder.setContentText(Message);
		mBuilder.setTicker("New Message");
		mBuilder.setSmallIcon(icon);
		mBuilder.setAutoCancel(true);

		/**
		 * Creates an explicit intent for an Activity in your app
		 */
		Intent resultIntent = new Intent(context, NotificationView.class);
		// NotificationView reads the message text from the "otp" extra.
		resultIntent.putExtra("otp", Message);

		// The stack builder object will contain an artificial back stack for
		// the
		// started Activity.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(NotificationView.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// All notifications share request code 0. FLAG_UPDATE_CURRENT therefore swaps in the
		// newest extras, so tapping opens the latest text.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// onReceive always passes id 1, so each message replaces the previous notification instead
		// of adding another.
		mNotificationManager.notify(notification_id, mBuilder.build());
	}
}
