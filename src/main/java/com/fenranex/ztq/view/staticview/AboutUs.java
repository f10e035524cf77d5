/*
 * Shows the About screen: a title, a menu button that calls RootActivity's toggle, and the about
 * text in a TextViewEx. Each resume sends an analytics screen view and a "Visited" event, and Back
 * goes to HomeView.
 */
package com.fenranex.ztq.view.staticview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.util.TextViewEx;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutUs extends RootActivity {

	private TextViewEx textView;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		// The application's shared Tracker is kept for onResume, which uses it every time the
		// screen comes back to the front.
		mTracker = application.getDefaultTracker();

		TextView txvTitle = (TextView) findViewById(R.id.txv_title);
		txvTitle.setText(R.string.ttle_aboutus);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});

		textView = (TextViewEx) findViewById(R.id.txv_aboutus);
		textView.setText(getString(R.string.text_aboutus), true);

	}

	@Override
	public void onBackPressed() {
		// Back starts HomeView and finishes this activity instead of returning to whatever screen
		// was below it.
		Intent logIntent = new Intent(this, HomeView.class);
		startActivity(logIntent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including a return from another app, so one visit can log more
		// than one screen view and event.
		mTracker.setScreenName("AboutUs Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());

	}

}
