/*
 * Shows contact details from string resources and lets the user call the number shown in
 * txv_contactusphn by tapping the phone icon. A number shorter than 10 characters gets a toast
 * instead of a call. Each resume sends an analytics screen view and a "Visited" event, and Back
 * goes to HomeView.
 */
package com.fenranex.ztq.view.staticview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ContactUs extends RootActivity {

	private TextView textView, textViewContactPhn, textViewContactPh,
			textViewFaxHead, textViewFax;
	private ImageView imgPhone;

	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		TextView txvTitle = (TextView) findViewById(R.id.txv_title);
		txvTitle.setText(R.string.contactus);

		textView = (TextView) findViewById(R.id.txv_contactus);
		textView.setText(getString(R.string.text_contactus));

		// This field is not filled here, so the number that is dialed is whatever text the layout
		// gives it.
		textViewContactPhn = (TextView) findViewById(R.id.txv_contactusphn);

		textViewContactPh = (TextView) findViewById(R.id.txv_contactusph);
		textViewContactPh.setText(getString(R.string.text_contactusph));

		textViewFaxHead = (TextView) findViewById(R.id.txv_contactusfaxhead);
		textViewFaxHead.setText(getString(R.string.text_contactusfaxhead));

		textViewFax = (TextView) findViewById(R.id.txv_contactusfax);
		textViewFax.setText(getString(R.string.text_contactusfax));

		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});

		imgPhone = (ImageView) findViewById(R.id.img_phn);
		imgPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String phnum = textViewContactPhn.getText().toString();
				// The check counts every character, spaces and '+' included: "12345" is rejected,
				// while "98765 43210" passes.
				if (phnum.length() < 10) {
					Toast.makeText(ContactUs.this,
							"Please check the phone number.", Toast.LENGTH_LONG)
							.show();
				} else {
					// ACTION_CALL places the call directly without opening the dialer first, which
					// Android allows only when the app holds the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + phnum));
					startActivity(callIntent);
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so each return to this screen logs another screen view and event.
		mTracker.setScreenName("ContactUs Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());

	}

	@Override
	public void onBackPressed() {
		// Back starts HomeView and finishes this activity instead of popping to the previous
		// screen.
		Intent logIntent = new Intent(this, HomeView.class);
		startActivity(logIntent);
		finish();
	}
}
