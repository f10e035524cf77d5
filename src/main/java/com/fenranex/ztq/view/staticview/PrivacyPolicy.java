/*
 * Shows a fixed privacy-policy screen. onCreate loads the privacy_policy layout, sets the header
 * title and wires the left header button to toggle(). It then fills each section with a string
 * resource: a plain TextView heading paired with a TextPrivacyP paragraph, which is called with an
 * extra true argument. onResume reports a screen view and a "Visited" event through the tracker
 * that onCreate took from the application, so it relies on onCreate having run first. Back
 * navigation always opens HomeView and closes this screen rather than returning to the screen
 * beneath.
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
import com.fenranex.ztq.util.TextPrivacyP;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PrivacyPolicy extends RootActivity
{
	
	/**
	 * Assigned in onCreate and used in every onResume; the activity lifecycle always calls
	 * onCreate before onResume, so it is set before first use.
	 */
	private Tracker	mTracker; 
	
	 /**
	  * Section views are touched only in onCreate. Headings are declared as TextView and
	  * paragraphs as TextPrivacyP, matching the casts applied to their layout ids below.
	  */
	 private TextPrivacyP textViewBfsi;
	 private TextView textViewCollctn;
	 private TextPrivacyP textViewnNotc;
	 private TextView textViewDisclsr;
	 private TextPrivacyP textViewComit;
	 private TextView textViewLinks;
	 private TextPrivacyP textViewLinksP;
	 private TextView textViewCookies;
	 private TextPrivacyP textViewCookiesP;
	 private TextView textViewGoods;
	 private TextPrivacyP textViewGoodsP;
	 private TextView textViewResp;
	 private TextPrivacyP textViewRespP;
	 private TextView textViewContact;
	 private TextPrivacyP textViewContactP;
	 private TextView textViewTermCondn;
	 private TextPrivacyP textViewTermCondnP;
	 private TextView textViewLiablty;
	 private TextPrivacyP textViewLiabltyP;
	 private TextView textViewUsrInfo;
	 private TextPrivacyP textViewUsrInfoP;
	 private TextView textViewLaw;
	 private TextPrivacyP textViewLawP;
	 private TextView textViewIndemnty;
	 private TextPrivacyP textViewIndemntyP;
	 private TextView textViewDisclimr;
	 private TextPrivacyP textViewDisclimrP;
	 private TextView textViewConsent;
	 private TextPrivacyP textViewConsentP;
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below; without the layout those lookups find nothing
		// and the setText calls fail.
		setContentView(R.layout.privacy_policy);
		
		//initialize analytics tracker
		ZaptheQApp application = (ZaptheQApp)getApplication();
		 
	    // The cast requires the application class to be ZaptheQApp; any other class throws
	    // ClassCastException here, before the screen is built.
	    mTracker = application.getDefaultTracker();
		
		TextView txvHeader = (TextView)findViewById(R.id.txv_title);
		txvHeader.setText(R.string.ttle_privacypolicy);
		
		// Keeps the soft keyboard from opening when this window gains focus; the screen has text
		// only.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
	    mBtnLeft.setOnClickListener(new View.OnClickListener() {
	        @Override
			 public void onClick(View arg0) {
	           // The left header button delegates to toggle(), inherited from RootActivity,
	           // instead of navigating back like onBackPressed does.
	           toggle();
	          }
	        });
	    
	    // Each cast must match the view class declared for that id in the layout, or startup
	    // throws ClassCastException. Every paragraph view uses the two-argument setText with true,
	    // while headings use the standard TextView setText.
	    textViewBfsi = (TextPrivacyP)findViewById(R.id.txv_privacy_bfsi);
	    textViewBfsi.setText(getString(R.string.bfsi_para),true);
	    
	    textViewCollctn = (TextView)findViewById(R.id.txv_privacy_collctn);
	    textViewCollctn.setText(getString(R.string.collctn));
	    
	    textViewnNotc = (TextPrivacyP)findViewById(R.id.txv_privacy_notice);
	    textViewnNotc.setText(getString(R.string.notics),true);  
	    
	    textViewDisclsr = (TextView)findViewById(R.id.txv_privacy_disclous);
	    textViewDisclsr.setText(getString(R.string.disclmre));
	    
	    textViewComit = (TextPrivacyP)findViewById(R.id.txv_privacy_commit);
	    textViewComit.setText(getString(R.string.comitt),true);
	    
	    textViewLinks = (TextView)findViewById(R.id.txv_privacy_links);
	    textViewLinks.setText(getString(R.string.linkss));
	    
	    textViewLinksP = (TextPrivacyP)findViewById(R.id.txv_privacy_links_para);
	    textViewLinksP.setText(getString(R.string.links),true);
	    
	    textViewCookies = (TextView)findViewById(R.id.txv_privacy_cookies);
	    textViewCookies.setText(getString(R.string.cook));
	    
	    textViewCookiesP = (TextPrivacyP)findViewById(R.id.txv_privacy_cookies_para);
	    textViewCookiesP.setText(getString(R.string.cookies),true);
	    
	    textViewGoods = (TextView)findViewById(R.id.txv_privacy_goods);
	    textViewGoods.setText(getString(R.string.goood));
	    
	    textViewGoodsP = (TextPrivacyP)findViewById(R.id.txv_privacy_goods_para);
	    textViewGoodsP.setText(getString(R.string.goods),true);
	    
	    textViewResp = (TextView)findViewById(R.id.txv_privacy_responsblty);
	    textViewResp.setText(getString(R.string.respo));
	    
	    textViewRespP = (TextPrivacyP)findViewById(R.id.txv_privacy_respns_para);
	    textViewRespP.setText(getString(R.string.resp),true);
	    
	    textViewContact = (TextView)findViewById(R.id.txv_privacy_contact);
	    textViewContact.setText(getString(R.string.conc));
	    
	    textViewContactP = (TextPrivacyP)findViewById(R.id.txv_privacy_contact_para);
	    textViewContactP.setText(getString(R.string.contac),true);
	    
	    textViewTermCondn = (TextView)findViewById(R.id.txv_privacy_termcondn);
	    textViewTermCondn.setText(getString(R.string.termco));
	    
	    textViewTermCondnP = (TextPrivacyP)findViewById(R.id.txv_privacy_termcondn_para);
	    textViewTermCondnP.setText(getString(R.string.termc),true);
	    
	    textViewLiablty = (TextView)findViewById(R.id.txv_privacy_liablty);
	    textViewLiablty.setText(getString(R.string.liab));
	    
	    textViewLiabltyP = (TextPrivacyP)findViewById(R.id.txv_privacy_liablty_para);
	    textViewLiabltyP.setText(getString(R.string.liablty),true);
	    
	    textViewUsrInfo = (TextView)findViewById(R.id.txv_privacy_usrinfo);
	    textViewUsrInfo.setText(getString(R.string.usr));
	    
	    textViewUsrInfoP = (TextPrivacyP)findViewById(R.id.txv_privacy_usrinfo_para);
	    textViewUsrInfoP.setText(getString(R.string.usrinfo),true);
	    
	    textViewLaw = (TextView)findViewById(R.id.txv_privacy_law);
	    textViewLaw.setText(getString(R.string.laww));
	    
	    textViewLawP = (TextPrivacyP) findViewById(R.id.txv_privacy_law_para);
	    textViewLawP.setText(getString(R.string.law),true);
	    
	    textViewIndemnty = (TextView) findViewById(R.id.txv_privacy_indemnty);
	    textViewIndemnty.setText(getString(R.string.inde));
	    
	    textViewIndemntyP = (TextPrivacyP)findViewById(R.id.txv_privacy_indemnty_para);
	    textViewIndemntyP.setText(getString(R.string.indemnty),true);
	    
	    textViewDisclimr = (TextView)findViewById(R.id.txv_privacy_disclaimrs);
	    textViewDisclimr.setText(getString(R.string.dis));
	    
	    textViewDisclimrP = (TextPrivacyP)findViewById(R.id.txv_privacy_disclaimrs_para);
	    textViewDisclimrP.setText(getString(R.string.disclaimrs),true);
	    
	    textViewConsent = (TextView)findViewById(R.id.txv_privacy_consent);
	    textViewConsent.setText(getString(R.string.cins));
	    
	    textViewConsentP = (TextPrivacyP)findViewById(R.id.txv_privacy_consent_para);
	    textViewConsentP.setText(getString(R.string.consent),true);
	}
			
	@Override
	public void onResume() {
		
		super.onResume();
		// The screen name is set on the tracker before sending, so both hits below carry "Privacy
		// Policy Screen", and it stays on the shared tracker for later hits.
		mTracker.setScreenName("Privacy Policy Screen");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    // Every resume, including a return from another activity, sends a second hit: an event
	    // with category Action and action Visited. One visit therefore records both a screen view
	    // and an event.
	    mTracker.send(new HitBuilders.EventBuilder()
	      .setCategory("Action")
	      .setAction("Visited")
	      .build());
	  }

	

	@Override
	public void onBackPressed() {
		
		// A new HomeView is started without flags, and finish() removes this screen from the back
		// stack, so pressing back never reveals whatever was below it.
		Intent logIntent = new Intent(this, HomeView.class);
		startActivity(logIntent);
		finish();
	}

}
