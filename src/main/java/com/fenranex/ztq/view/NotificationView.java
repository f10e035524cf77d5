package com.fenranex.ztq.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenranex.ztq.R;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * 
 * Activity for notification displaying.
 * <P>
 * <B>NotificationView Class</B>
 * <p>
 * This class shows the text of a received push message, or a default text
 * when none was passed.
 * 
 * *
 */

public class NotificationView extends RootActivity
{
	private TextView mTextView;
	private Tracker mTracker;

	/**
	 * On create maps the layout to java objects and implements the on click
	 * of the OK button.
	 * 
	 */

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pushnotification_text);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();
		mTextView = (TextView) this.findViewById(R.id.notification_text);
		// Shows the "otp" extra whenever the key is present, even if its value is not a one-time
		// code. The fixed text is used only when the key is absent.
		if (getIntent().hasExtra("otp"))
			mTextView.setText(getIntent().getStringExtra("otp"));
		else
		{
			mTextView.setText("Stay tuned the Zaptheq for exciting offers !!");
		}

		// ****Header****
		TextView title = (TextView) this.findViewById(R.id.txv_title);
		title.setText(R.string.ttle_notification);
		// ****Header****

		Button mButton = (Button) this.findViewById(R.id.btn_showok);
		mButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// OK always goes to HomeView and finishes this screen, so Back from HomeView does
				// not return to the message.
				Intent intent = new Intent(NotificationView.this, HomeView.class);
				startActivity(intent);
				finish();
			}

		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Set the screen name before sending, because the tracker attaches it to this hit and to
		// later ones. Runs on every resume, so each return counts as a visit.
		mTracker.setScreenName("NotificationView Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Visited").build());
	}

}
