/*
 * Activity that shows the terms and conditions as a fixed series of sections, each a heading in a
 * plain TextView followed by its paragraph in one of three custom text views, all filled from
 * string resources in onCreate. Every resume reports a screen view and an Action/Visited event
 * through the application's shared analytics Tracker. The left header button calls the inherited
 * toggle, and Back always goes to HomeView.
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
import com.fenranex.ztq.util.TextViewExS;
import com.fenranex.ztq.util.TextViewExxL;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The field pairs follow the layout order: a heading TextView and a paragraph view whose declared
 * type must match the view class used for that id in term_condtn, since each is cast on lookup.
 */
public class TermCondition extends RootActivity {

	private TextView textViewZaptq;
	private TextViewExS textViewZaptqP;
	private TextView textViewnintro;
	private TextViewEx textViewnintroP;
	private TextView textViewplacOrdr;
	private TextViewEx textViewplacOrdrP;
	private TextView textViewPrcePay;
	private TextViewEx textViewPrcePayP;
	private TextView textViewIpRght;
	private TextViewEx textViewIpRghtP;
	private TextView textViewWebsite;
	private TextViewExS textViewWebsiteP;
	private TextView textViewUsrInfo;
	private TextViewExxL textViewUsrInfoP;
	private TextView textViewLinks;
	private TextViewEx textViewLinksP;
	private TextView textViewDisclimr;
	private TextViewEx textViewDisclimrP;
	private TextView textViewTermintn;
	private TextViewEx textViewTermintnP;
	private TextView textViewLiablty;
	private TextViewEx textViewLiabltyP;
	private TextView textViewLaw;
	private TextViewExS textViewLawP;
	private TextView textViewAddtnTerm;
	private TextViewEx textViewAddtnTermP;
	private TextView textViewCommu;
	private TextViewExS textViewCommuP;
	private TextView textViewForce;
	private TextViewEx textViewForceP;
	private TextView textViewAgreemnt;
	private TextViewExS textViewAgreemntP;
	/**
	 * Set in onCreate, which the lifecycle runs before onResume uses it.
	 */
	private Tracker mTracker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below; without the inflated layout they return null
		// and the first setText throws.
		setContentView(R.layout.term_condtn);

		// Casts the process Application, so the manifest must name ZaptheQApp as the application
		// class or this throws ClassCastException.
		final ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();
		final TextView txHeader = (TextView) findViewById(R.id.txv_title);
		txHeader.setText(R.string.ttle_termscondi);
		// Keeps the soft keyboard hidden when the screen opens, since the page only displays text.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		final Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to toggle, inherited from RootActivity.
				toggle();
			}
		});

		textViewZaptq = (TextView) findViewById(R.id.txv_termcon_zaptq);
		textViewZaptq.setText(getString(R.string.zaptq));
		textViewZaptqP = (TextViewExS) findViewById(R.id.txv_termcon_zaptq_para);
		// Paragraph views take a two-argument setText with true, while headings take a single
		// string.
		textViewZaptqP.setText(getString(R.string.zaptqpara),true);
		// Only this first paragraph gets padding: 10 on left and right and none at top and bottom.
		// setPadding takes raw pixels, so the inset looks smaller on denser screens.
		textViewZaptqP.setPadding(10, 0, 10, 0);

		textViewnintro = (TextView) findViewById(R.id.txv_termcon_intro);
		textViewnintro.setText(getString(R.string.intro));
		textViewnintroP = (TextViewEx) findViewById(R.id.txv_termcon_intro_para);
		textViewnintroP.setText(getString(R.string.intropara),true);

		textViewplacOrdr = (TextView) findViewById(R.id.txv_termcon_placordr);
		textViewplacOrdr.setText(getString(R.string.palceord));
		textViewplacOrdrP = (TextViewEx) findViewById(R.id.txv_termcon_placordr_para);
		textViewplacOrdrP.setText(getString(R.string.placeodrpara),true);

		textViewPrcePay = (TextView) findViewById(R.id.txv_termcon_pricepay);
		textViewPrcePay.setText(getString(R.string.pricepay));
		textViewPrcePayP = (TextViewEx) findViewById(R.id.txv_termcon_pricepay_para);
		textViewPrcePayP.setText(getString(R.string.pricepaypara),true);

		textViewIpRght = (TextView) findViewById(R.id.txv_termcon_iprights);
		textViewIpRght.setText(getString(R.string.ipright));
		textViewIpRghtP = (TextViewEx) findViewById(R.id.txv_termcon_iprights_para);
		textViewIpRghtP.setText(getString(R.string.iprightpara),true);

		textViewWebsite = (TextView) findViewById(R.id.txv_termcon_webaccess);
		textViewWebsite.setText(getString(R.string.web));
		textViewWebsiteP = (TextViewExS) findViewById(R.id.txv_termcon_webaccess_para);
		textViewWebsiteP.setText(getString(R.string.webpara),true);

		textViewUsrInfo = (TextView) findViewById(R.id.txv_termcon_usrinfo);
		textViewUsrInfo.setText(getString(R.string.userinfo));
		// The user-information paragraph is the only one using TextViewExxL; changing its view
		// class in the layout means changing this field type too.
		textViewUsrInfoP = (TextViewExxL) findViewById(R.id.txv_termcon_usrinfo_para);
		textViewUsrInfoP.setText(getString(R.string.userinfopara),true);

		textViewLinks = (TextView) findViewById(R.id.txv_termcon_links);
		textViewLinks.setText(getString(R.string.link));
		textViewLinksP = (TextViewEx) findViewById(R.id.txv_termcon_links_para);
		textViewLinksP.setText(getString(R.string.linkpara),true);

		textViewDisclimr = (TextView) findViewById(R.id.txv_termcon_disclaimr);
		textViewDisclimr.setText(getString(R.string.disclm));
		textViewDisclimrP = (TextViewEx) findViewById(R.id.txv_termcon_disclaimr_para);
		textViewDisclimrP.setText(getString(R.string.disclmpara),true);

		textViewTermintn = (TextView) findViewById(R.id.txv_termcon_termintn);
		textViewTermintn.setText(getString(R.string.termn));
		textViewTermintnP = (TextViewEx) findViewById(R.id.txv_termcon_termintn_para);
		textViewTermintnP.setText(getString(R.string.termnpara),true);

		textViewLiablty = (TextView) findViewById(R.id.txv_termcon_liablty);
		textViewLiablty.setText(getString(R.string.liabltyterm));
		textViewLiabltyP = (TextViewEx) findViewById(R.id.txv_termcon_liablty_para);
		textViewLiabltyP.setText(getString(R.string.liabltypara),true);

		textViewLaw = (TextView) findViewById(R.id.txv_termcon_law);
		textViewLaw.setText(getString(R.string.lawterm));
		// The first, website, law, communications and agreement paragraphs use TextViewExS, the
		// user-information one uses TextViewExxL, and the rest use TextViewEx.
		textViewLawP = (TextViewExS) findViewById(R.id.txv_termcon_law_para);
		textViewLawP.setText(getString(R.string.lawtermpara),true);

		textViewAddtnTerm = (TextView) findViewById(R.id.txv_termcon_additn_term);
		textViewAddtnTerm.setText(getString(R.string.additnl));
		textViewAddtnTermP = (TextViewEx) findViewById(R.id.txv_termcon_additn_term_para);
		textViewAddtnTermP.setText(getString(R.string.addntlpara),true);

		textViewCommu = (TextView) findViewById(R.id.txv_termcon_commu);
		textViewCommu.setText(getString(R.string.comm));
		textViewCommuP = (TextViewExS) findViewById(R.id.txv_termcon_commu_para);
		textViewCommuP.setText(getString(R.string.commpara),true);

		textViewForce = (TextView) findViewById(R.id.txv_termcon_force);
		textViewForce.setText(getString(R.string.force));
		textViewForceP = (TextViewEx) findViewById(R.id.txv_termcon_force_para);
		textViewForceP.setText(getString(R.string.forcepara),true);

		// Last section; the layout must contain all sixteen heading and paragraph id pairs used
		// above, or a lookup yields null.
		textViewAgreemnt = (TextView) findViewById(R.id.txv_termcon_agreemnt);
		textViewAgreemnt.setText(getString(R.string.agreemnt));
		textViewAgreemntP = (TextViewExS) findViewById(R.id.txv_termcon_agreemnt_para);
		textViewAgreemntP.setText(getString(R.string.agreemntpara),true);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default Back behaviour: starts HomeView with a plain intent and finishes
		// this activity, so Back leads to HomeView whichever screen opened this one.
		final Intent logIntent = new Intent(this, HomeView.class);
		startActivity(logIntent);
		finish();
	}

	@Override
	public void onResume() {
		// The framework requires the super call in this override.
		super.onResume();
		// The screen name is set on the shared Tracker and stays on it, so both hits below carry
		// it, as do later hits from other screens until they set their own.
		mTracker.setScreenName("Terms&Conditions Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// Sent on every resume, not only the first open, so coming back to this screen from
		// another app counts as another visit.
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Visited")
				.build());
	}
}
