/*
 * Sends GCM receive broadcasts to the app and checks what the receiver declared in the manifest
 * does with them. A regular message with text posts one notification, and tapping it opens
 * NotificationView, whose OK button returns to HomeView and finishes the screen. Deleted-messages
 * and send-error messages, and a regular message without extras, must post nothing. send() idles
 * the main looper after each broadcast so the receiver has run before notifications() reads the
 * notification manager.
 */
package com.fenranex.ztq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.NotificationView;
import com.fenranex.ztq.view.R;

/** A GCM push message, delivered to MessageReceiver through the manifest, and NotificationView. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void regularMessagePostsANotificationWhoseTapShowsItsText() {
		send(message("gcm").putExtra("text", "Your order 1001 is ready"));
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("ZaptheQ", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your order 1001 is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
		// The content intent can hold several intents; the last one is the screen the tap shows,
		// and it is used to build NotificationView so the screen receives the same extras.
		Intent open = tap[tap.length - 1];
		assertEquals(NotificationView.class.getName(), open.getComponent().getClassName());
		NotificationView screen = Robolectric.buildActivity(NotificationView.class, open).setup().get();
		assertEquals("Your order 1001 is ready",
				((TextView) screen.findViewById(R.id.notification_text)).getText().toString());
		screen.findViewById(R.id.btn_showok).performClick();
		assertEquals(HomeView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyDeletedOrFailedMessagesPostNothing() {
		// An empty extras bundle carries no text, so nothing is posted even though this is a
		// regular message.
		send(message("gcm").putExtras(new Bundle()));
		send(message("deleted_messages").putExtra("text", "gone"));
		send(message("send_error").putExtra("text", "failed"));
		assertTrue(notifications().isEmpty());
	}

	/** A GCM broadcast of the type; a regular ("gcm") message carries no message_type extra. */
	private static Intent message(String type) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Regular messages are recognised by the missing message_type extra, so only the other
		// types are given one.
		return type.equals("gcm") ? intent : intent.putExtra("message_type", type);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}
