/*
 * Shows and edits the signed-in user's profile. On creation, if a user id is stored, it posts a
 * profile-fetch request and fills the name, mobile and email fields from the reply; otherwise a
 * dialog that cannot be cancelled sends the user to login. The update button validates the fields,
 * builds an edit request (encrypting the password only when one was typed) and posts it. Both
 * calls go through CallServer to AsyncOperation with this activity as callback, and the shared
 * requestType field tells doPostExecute which reply to parse, so it must be set before each call.
 */
package com.fenranex.ztq.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.EditUserProfileRequest;
import com.zenvirex.rfc.rest.model.EditUserProfileResponse;
import com.zenvirex.rfc.rest.model.GetUserProfileRequest;
import com.zenvirex.rfc.rest.model.GetUserProfileResponse;
import com.fenranex.ztq.encryption.DESedeEncryDecryption;
import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.exceptions.ServiceException;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.fenranex.ztq.view.staticview.LoginView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Passed as the callback to every AsyncOperation it creates, so both the fetch and the edit
 * replies are handled by the same doPostExecute.
 */
public class ProfileView extends RootActivity implements ServerCallback {

	private View mView;
	private EditText mEdtName;
	private EditText mEdtMobileNumber;
	private EditText mEdtEmailId;
	private EditText mEdtPassword;
	private TextView mTxvErrorMsg;
	private LinearLayout mCrutonLayout;
	private Button mBtnUpdate;
	/**
	 * 0 means doPostExecute parses a GetUserProfileResponse and the retry dialog repeats the
	 * fetch; 1 means an EditUserProfileResponse and a retry through the update button.
	 */
	private int requestType = 0;
	private Tracker mTracker;
	/**
	 * Message code that the handler treats as the signal to hide the error banner; the timer in
	 * showCrutonError sends it.
	 */
	public static final int SUCCESS = 2014;
	
	/**
	 * Hides the validation error message
	 */
	public final Handler handler = new Handler() {
		// A no-argument Handler binds to the looper of the thread that built the activity, the
		// main thread, so the timer thread can hide the banner through it without touching views
		// itself.
		public void handleMessage(Message msg) {
			if (msg.what == SUCCESS) {
				mCrutonLayout.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_view);
		ZaptheQApp application = (ZaptheQApp) getApplication();
		// Kept for onResume, which sends the screen-view hits through it.
		mTracker = application.getDefaultTracker();
		((TextView) this.findViewById(R.id.txv_title))
				.setText(R.string.ttle_viewprofile);
		// Keeps the keyboard closed on entry so it does not cover the fields while the profile
		// loads.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Leaves for HomeView and closes this screen, the same as onBackPressed.
		findViewById(R.id.btn_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent logIntent = new Intent(ProfileView.this,
								HomeView.class);
						startActivity(logIntent);
						finish();
					}
				});
		mTxvErrorMsg = (TextView) findViewById(R.id.txv_error);
		mCrutonLayout = (LinearLayout) findViewById(R.id.linlay_error);
		mBtnUpdate = (Button) findViewById(R.id.btn_update);
		// Only here are the edit-text fields bound and the fetch sent, both inside init.
		if (CommonContexts.getUserId(this) != null) {
			requestType = 0;
			init();
		} else {
			// Not cancellable, so the only way out is OK, which opens login and closes this
			// screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_profile))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent logIntent = new Intent(
											ProfileView.this, LoginView.class);
									startActivity(logIntent);
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
		mBtnUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (validation()) {
						EditUserProfileRequest editRequest = new EditUserProfileRequest();
						editRequest.setEmail(mEdtEmailId.getText().toString());
						editRequest.setName(mEdtName.getText().toString());
						editRequest.setMobilenum(mEdtMobileNumber.getText().toString());
						// An empty field means pwd is never set, so the request carries no new
						// password.
						if (!mEdtPassword.getText().toString().isEmpty()
								&& !mEdtPassword.getText().toString()
										.equalsIgnoreCase("")) {
							editRequest.setPwd(DESedeEncryDecryption.encrypt(
									"ENCRYPTION_KEY_PLACEHOLDER", mEdtPassword
											.getText().toString()));
						}
						editRequest.setUser_id(CommonContexts.getUserId(ProfileView.this));
						// Set before the call so that doPostExecute parses the reply as an edit
						// result.
						requestType = 1;
						CallServer(
								getString(R.string.service_editprofile),
								CommonContexts.CONNECTION_POST,
								new Gson().toJson(editRequest));
					}
				} catch (Exception e) {
				}
			}

		});
	}
	
	@Override
    public void onResume() {
        super.onResume();
        
        // Runs on every resume, so returning from another app also counts as a visit.
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Visited").build());
    }

	private void init() {
		mEdtName = (EditText) findViewById(R.id.txv_name_profile);
		mEdtMobileNumber = (EditText) findViewById(R.id.txv_mobileno);
		mEdtEmailId = (EditText) findViewById(R.id.txv_email_profile);
		mEdtPassword = (EditText) findViewById(R.id.txv_password_profile);
		CallServer(getString(R.string.service_getprofile),
				CommonContexts.CONNECTION_POST, generatePayload());
	}

	/**
	 * url goes to execute and methodName to the AsyncOperation constructor; without a connection
	 * only a toast appears and no request starts.
	 */
	private void CallServer(String url, String methodName, String payload) {
		if (SystemUtil.haveNetworkConnection(this)) {
			AsyncOperation _asyncOperation = new AsyncOperation(this,
					methodName, payload);
			_asyncOperation.execute(url);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 
	 * @return the payload of the request
	 */

	private String generatePayload() {
		GetUserProfileRequest gpr = new GetUserProfileRequest();
		// Without a stored id the request is serialized with no user id set.
		if (CommonContexts.getUserId(this) != null) {
			gpr.setUser_id(CommonContexts.getUserId(this));
		}
		return new Gson().toJson(gpr);
	}

	/**
	 * Shows messg in the banner with a slide-up animation, then hides it three seconds later
	 * through handler.
	 */
	public void showCrutonError(Context context, int messg, Handler handler) {
		int TIMER_DELAY = 3000;
		final Animation animFadein = AnimationUtils.loadAnimation(context,
				R.anim.bottom_to_top);
		mCrutonLayout.setVisibility(View.VISIBLE);
		mCrutonLayout.setBackgroundResource(R.color.black);
		mTxvErrorMsg.setText(messg);
		mCrutonLayout.setAnimation(animFadein);
		// The timer ends its thread once it has sent SUCCESS.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(SUCCESS);
				timer.cancel();
			}
		};
		// Each call schedules its own timer, so if two errors appear 2 s apart, the first timer
		// hides the banner at 3 s, one second after the second message showed.
		timer.schedule(task, TIMER_DELAY);
	}
	
	/**
	 * @return true if all fields are valid
	 * @throws ServiceException 
	 */

	private boolean validation() throws ServiceException {
		// Checks run in order: email present, email format, name present, mobile present, mobile
		// longer than 9, then password empty or longer than 5; the first failure shows its message
		// and returns false. For example, mobile "98765432" has length 8 and fails, and password
		// "abc12" (length 5) fails while "abc123" passes.
		try {
			boolean valid = false;
			if (!mEdtEmailId.getText().toString().isEmpty()
					&& !mEdtEmailId.getText().toString().equalsIgnoreCase("")) {
				if (!StringUtil
						.checkEmailFormat(mEdtEmailId.getText().toString())) {
					hideKeyboard(mEdtEmailId);
					showCrutonError(this, R.string.messg_validemail,
							handler);
				} else if (!mEdtName.getText().toString().isEmpty()
						&& !mEdtName.getText().toString()
								.equalsIgnoreCase("")) {
					if (!mEdtMobileNumber.getText().toString()
							.isEmpty()
							&& !mEdtMobileNumber.getText().toString()
									.equalsIgnoreCase("")) {
						// length() is the text length, so ten or more characters are needed.
						if (mEdtMobileNumber.length() <= 9) {
							hideKeyboard(mEdtMobileNumber);
							showCrutonError(this,
									R.string.messg_mobileno_length,
									handler);
						} else if (!mEdtPassword.getText()
								.toString().isEmpty()
								&& mEdtPassword.length() <= 5) {
							showCrutonError(this,
									R.string.messg_password_length,
									handler);
						} else {
							valid = true;
						}
					} else {
						hideKeyboard(mEdtMobileNumber);
						showCrutonError(this, R.string.messg_mobileno,
								handler);
					}
				} else {
					hideKeyboard(mEdtName);
					showCrutonError(this, R.string.messg_name, handler);
				}
			}

			else {
				hideKeyboard(mEdtEmailId);
				showCrutonError(this, R.string.messg_email, handler);
			}
			return valid;
		} catch (Exception e) {
			// Any failure while reading fields or showing the banner is wrapped as
			// ServiceException for the caller.
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * @param edt view whose window the keyboard is hidden from
	 */
	private void hideKeyboard(EditText edt) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the keyboard closes for the window holding that field
		// and the banner stays visible.
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
	}

	@Override
	public void doPostExecute(String serverResponse) throws JSONException {
		// Closed first so the progress dialog goes away whatever the outcome.
		CommonContexts.dismissProgressDialog();
		// A null reply is treated as a failed call and leads to the retry dialog below.
		if (serverResponse != null) {
			if (requestType == 0) {
				GetUserProfileResponse gpr = new Gson().fromJson(
						serverResponse, GetUserProfileResponse.class);
				// Gson returns null for an empty body, in which case the fields are left
				// unchanged.
				if (gpr != null) {
						mEdtName.setText(gpr.getName());
						mEdtMobileNumber.setText((gpr.getMobilenum()));
						mEdtEmailId.setText(gpr.getEmail());
					
				}
			}else if (requestType == 1) {

				EditUserProfileResponse epr = new Gson().fromJson(
						serverResponse, EditUserProfileResponse.class);
				// On success the stored REG_DETAILS preference is replaced with the details the
				// server returned, so other screens see the new values.
				if (epr != null && epr.getStatus()) {
					UserDetails ud = new UserDetails();
					ud.setEmailid(epr.getEmail());
					ud.setMobilenumber((epr.getMobilenum()));
					ud.setName((epr.getName()));
					ud.setUserid((epr.getUser_id()));
					ud.setStatus((epr.getStatus()));
					ud.setCanAvailOffer(epr.isCanAvailOffer());
					AppPref.updatePref(ProfileView.this,
							"REG_DETAILS", new Gson().toJson(ud));
					mEdtName.setText(epr.getName());
					mEdtMobileNumber.setText((epr.getMobilenum()));
					mEdtEmailId.setText(epr.getEmail());
					Toast.makeText(this,
							"Your Profile Updated successfully!!",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(ProfileView.this,
							HomeView.class);
					startActivity(intent);
					finish();
				} else if (epr != null) {
					Toast.makeText(this, epr.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Retries the call that failed: a failed edit is sent again
									// from the fields, as the update button sends it.
									if (requestType == 1) {
										mBtnUpdate.performClick();
									} else {
										CallServer(
												getString(R.string.service_getprofile),
												CommonContexts.CONNECTION_POST,
												generatePayload());
									}
								}
							});
			// Cancel only dismisses the dialog; nothing is retried and the fields keep their text.
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}

	@Override
	public void doPreExecute() {
		// Opened before each request; doPostExecute dismisses it when the reply arrives.
		CommonContexts.showProgress(this,
				getString(R.string.messg_pleasewait));

	}

	@Override
	public void onBackPressed() {
		// Always opens HomeView and closes this screen instead of returning to whatever screen
		// came before.
		Intent logIntent = new Intent(this, HomeView.class);
		startActivity(logIntent);
		finish();
	}

}
