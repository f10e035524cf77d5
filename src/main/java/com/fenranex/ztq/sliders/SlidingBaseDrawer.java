/*
 * Builds the side menu as a fragment. Each tap records the chosen button id in a static field and
 * starts the matching activity, and each time a drawer starts it recolors its buttons from that
 * field. Because the field is static, the choice made in one drawer instance is what the next
 * instance highlights. Login and logout swap visibility by whether CommonContexts returns a user
 * id when the view is built. Logout asks for confirmation, then hands two preference keys empty
 * values and opens the login screen.
 */
package com.fenranex.ztq.sliders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.OrderHistory;
import com.fenranex.ztq.view.OrderNotification;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.TrackOrder;
import com.fenranex.ztq.view.staticview.AboutUs;
import com.fenranex.ztq.view.staticview.ContactUs;
import com.fenranex.ztq.view.staticview.FeedbackView;
import com.fenranex.ztq.view.staticview.LoginView;
import com.fenranex.ztq.view.staticview.PrivacyPolicy;
import com.fenranex.ztq.view.staticview.TermCondition;

/**
 * The fragment is itself the click listener for all eleven buttons, and onClick dispatches on the
 * view id.
 */
public class SlidingBaseDrawer extends Fragment implements View.OnClickListener {

	/**
	 * Root of the inflated sliding_drawer layout, set in onCreateView; every button lookup goes
	 * through it.
	 */
	View rootView;

	/**
	 * Filled by onCreateView from the layout and null until then, so SetEventLiseners and
	 * SetMenuColors depend on it having run.
	 */
	Button mBtnMenu, mBtnFeedBack, mBtnTermsCondi, mBtnPrivacyPoli, mBtnAboutUs, mBtnContactUs, mBtnOrderHistory, mBtnLogout, mLogin,
			mBtnOrderNoti, mBtnTrackOrder;

	/**
	 * Static, so it holds one value for the whole process, shared by every drawer instance. It
	 * starts as the menu button id, so drawers highlight Menu until another button is tapped.
	 */
	static int SelectedRID = R.id.btn_slider_menu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.sliding_drawer, container, false);

		// Each id must exist in sliding_drawer, or findViewById returns null and the later
		// listener and color calls fail.
		mBtnMenu = (Button) rootView.findViewById(R.id.btn_slider_menu);
		mBtnFeedBack = (Button) rootView.findViewById(R.id.btn_slider_feedback);
		mBtnTermsCondi = (Button) rootView.findViewById(R.id.btn_slider_termscon);
		mBtnPrivacyPoli = (Button) rootView.findViewById(R.id.btn_slider_privacupoly);
		mBtnAboutUs = (Button) rootView.findViewById(R.id.btn_slider_aboutus);
		mBtnContactUs = (Button) rootView.findViewById(R.id.btn_slider_contactus);
		mBtnOrderHistory = (Button) rootView.findViewById(R.id.btn_slider_orderhistory);
		mBtnOrderNoti = (Button) rootView.findViewById(R.id.btn_slider_ordernotification);
		mBtnTrackOrder = (Button) rootView.findViewById(R.id.btn_slider_trackorder);
		mLogin = (Button) rootView.findViewById(R.id.btn_slider_login);
        mBtnLogout = (Button) rootView.findViewById(R.id.btn_slider_logout);
        // Visibility is fixed here, once per view creation: a non-null user id shows Logout and
        // hides Login, and null does the reverse. A logout confirmed later leaves these views as
        // they are until the view is built again.
        if (CommonContexts.getUserId(getActivity()) != null){
            mBtnLogout.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
        }else{
            mBtnLogout.setVisibility(View.GONE);
            mLogin.setVisibility(View.VISIBLE);
        }
		return rootView;
	}

	/**
	 * Registers this fragment on all eleven buttons. setOnClickListener replaces any previous
	 * listener, so calling this on every onStart does not stack handlers.
	 */
	private void SetEventLiseners() {

		mBtnMenu.setOnClickListener(this);
		mBtnFeedBack.setOnClickListener(this);
		mBtnTermsCondi.setOnClickListener(this);
		mBtnPrivacyPoli.setOnClickListener(this);
		mBtnAboutUs.setOnClickListener(this);
		mBtnContactUs.setOnClickListener(this);
		mBtnOrderHistory.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mBtnOrderNoti.setOnClickListener(this);
		mBtnTrackOrder.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
	}

	/**
	 * Adds nothing beyond the base behavior; all drawer refresh work happens in onStart.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * onStart follows onCreateView in the fragment lifecycle, so the buttons are found by now. It
	 * also runs again when the host returns to the foreground, which reapplies the highlight from
	 * the static SelectedRID.
	 */
	@Override
	public void onStart() {
		super.onStart();
		SetEventLiseners();
		// Runs on every start, so a drawer brought back after a tap in another drawer shows the
		// newer choice.
		SetMenuColors();
	}

	/**
	 * Set Selected Menu ID's colors
	 */
	private void SetMenuColors() {
		// Every button first gets back the black text and plain icon of the layout, so a drawer
		// started again shows only its new choice. The selected button then gets red text and its
		// "_s" icon, and keeps its own background. Every other button gets the selector background.
		// An id outside these cases leaves every button plain.
		Button[] buttons = { mBtnMenu, mBtnOrderHistory, mBtnOrderNoti, mBtnTrackOrder, mBtnFeedBack, mBtnAboutUs, mBtnContactUs, mBtnTermsCondi, mBtnPrivacyPoli, mLogin, mBtnLogout };
		// Index-matched to buttons, so icons[i] is the plain icon of buttons[i]. A 0 entry, for
		// track order, login and logout, means no left drawable, so the loop clears any left icon
		// on those three.
		int[] icons = { R.drawable.img_home, R.drawable.img_orderhistory, R.drawable.img_ordernotification, 0, R.drawable.img_feedback, R.drawable.img_aboutus,
				R.drawable.img_contactus, R.drawable.img_termsandcond, R.drawable.img_privacypolicy, 0, 0 };
		// Only text color and the left icon are reset here, not backgrounds, so a selector
		// background set on an earlier call stays on the same view.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTextColor(getResources().getColor(R.color.black));
			buttons[i].setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
		}
		// Example: with SelectedRID holding btn_slider_aboutus, About Us gets red text and
		// img_aboutus_s, and the other nine buttons named in that case take sliderbutton_selector.
		// Track order is given the selector in no case.
		switch (SelectedRID) {
		case R.id.btn_slider_menu:
			mBtnMenu.setTextColor(getResources().getColor(R.color.red));
			mBtnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_home_s, 0, 0, 0);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_feedback:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setTextColor(getResources().getColor(R.color.red));
			mBtnFeedBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_feedback_s, 0, 0, 0);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_termscon:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setTextColor(getResources().getColor(R.color.red));
			mBtnTermsCondi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_termsandcond_s, 0, 0, 0);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_privacupoly:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setTextColor(getResources().getColor(R.color.red));
			mBtnPrivacyPoli.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_privacypolicy_s, 0, 0, 0);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_aboutus:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setTextColor(getResources().getColor(R.color.red));
			mBtnAboutUs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_aboutus_s, 0, 0, 0);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_contactus:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setTextColor(getResources().getColor(R.color.red));
			mBtnContactUs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_contactus_s, 0, 0, 0);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_orderhistory:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setTextColor(getResources().getColor(R.color.red));
			mBtnOrderHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_orderhistory_s, 0, 0, 0);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		case R.id.btn_slider_ordernotification:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderNoti.setTextColor(getResources().getColor(R.color.red));
			mBtnOrderNoti.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_ordernotification_s, 0, 0, 0);
			break;
		// Login has no selected icon; its loop entry is 0, so only the red text marks it.
		case R.id.btn_slider_login:
			mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
			mBtnLogout.setBackgroundResource(R.drawable.sliderbutton_selector);
			mLogin.setTextColor(getResources().getColor(R.color.red));
			mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		// Only the text turns red here. No button gets a background, and track order keeps no icon
		// because its icons entry is 0.
		case R.id.btn_slider_trackorder:
			mBtnTrackOrder.setTextColor(getResources().getColor(R.color.red));
			break;
		// Logout gives the other nine listed buttons the selector but leaves its own text black
		// and gives it no icon, so nothing marks it as selected.
		case R.id.btn_slider_logout:
            mBtnMenu.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnFeedBack.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnTermsCondi.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnPrivacyPoli.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnAboutUs.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnContactUs.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnOrderHistory.setBackgroundResource(R.drawable.sliderbutton_selector);
            mLogin.setBackgroundResource(R.drawable.sliderbutton_selector);
            mBtnOrderNoti.setBackgroundResource(R.drawable.sliderbutton_selector);
			break;
		}
	}

	/**
	 * Each branch stores the tapped id in SelectedRID before starting its activity, so whichever
	 * drawer runs onStart next highlights that button. A tap on an id not listed changes nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Menu opens HomeView; the branches below follow the same store-then-start pattern for
		// their own activities.
		case R.id.btn_slider_menu:
			SelectedRID = R.id.btn_slider_menu;
			Intent intFoodCourtView = new Intent(getActivity(), HomeView.class);
			startActivity(intFoodCourtView);
			break;
		case R.id.btn_slider_ordernotification:
			SelectedRID = R.id.btn_slider_ordernotification;
			Intent intOrderNoti = new Intent(getActivity(), OrderNotification.class);
			startActivity(intOrderNoti);
			break;
		case R.id.btn_slider_orderhistory:
			SelectedRID = R.id.btn_slider_orderhistory;
			Intent intOrderhistory = new Intent(getActivity(), OrderHistory.class);
			startActivity(intOrderhistory);
			break;
		case R.id.btn_slider_trackorder:
			SelectedRID = R.id.btn_slider_trackorder;
			Intent intTrackOrder = new Intent(getActivity(), TrackOrder.class);
			startActivity(intTrackOrder);
			break;
		case R.id.btn_slider_aboutus:
			SelectedRID = R.id.btn_slider_aboutus;
			Intent intAboutus = new Intent(getActivity(), AboutUs.class);
			startActivity(intAboutus);
			break;
		case R.id.btn_slider_contactus:
			SelectedRID = R.id.btn_slider_contactus;
			Intent intContactus = new Intent(getActivity(), ContactUs.class);
			startActivity(intContactus);
			break;
		case R.id.btn_slider_feedback:
			SelectedRID = R.id.btn_slider_feedback;
			Intent intFeedback = new Intent(getActivity(), FeedbackView.class);
			startActivity(intFeedback);
			break;
		case R.id.btn_slider_termscon:
			SelectedRID = R.id.btn_slider_termscon;
			Intent intTermscon = new Intent(getActivity(), TermCondition.class);
			startActivity(intTermscon);
			break;
		case R.id.btn_slider_privacupoly:
			SelectedRID = R.id.btn_slider_privacupoly;
			Intent intPrivacypoly = new Intent(getActivity(), PrivacyPolicy.class);
			startActivity(intPrivacypoly);
			break;
		case R.id.btn_slider_login:
			SelectedRID = R.id.btn_slider_login;
			Intent intLogin = new Intent(getActivity(), LoginView.class);
			startActivity(intLogin);
			break;
		// Logout starts no activity directly. It only records the id and, if a user id is present,
		// asks for confirmation; with no user id the tap just changes SelectedRID.
		case R.id.btn_slider_logout:
		    SelectedRID = R.id.btn_slider_logout;
			// Checked again at tap time rather than taken from the visibility set in onCreateView,
			// so the dialog appears only while a user id exists now.
			if(CommonContexts.getUserId(getActivity()) != null){
                logOut();
            }
			break;
		default:
			break;
		}

	}
    /**
     * Shows a yes/no dialog; only the positive button acts, and nothing is changed until the user
     * confirms.
     */
    private void logOut(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passes an empty string for REG_DETAILS and CART_DETAILS to AppPref through the
                // application context; the login screen opens only after both calls return.
                AppPref.updatePref(getActivity().getApplicationContext(), "REG_DETAILS", "");
                AppPref.updatePref(getActivity().getApplicationContext(), "CART_DETAILS", "");
                // SelectedRID stays at the logout id here, so the next drawer to start shows the
                // logout case rather than the login one.
                Intent intLogin = new Intent(getActivity(),LoginView.class);
                startActivity(intLogin);
            }
        });
        // A null listener on the negative button just lets the dialog close, leaving the
        // preferences untouched.
        alertDialog.setNegativeButton(R.string.no, null);
        // The message and title come from string resources, and the dialog appears only once
        // show() is called on the fully set builder.
        alertDialog.setMessage(R.string.messg_logout);
        alertDialog.setTitle(R.string.zqt);
        alertDialog.show();
    }
}
