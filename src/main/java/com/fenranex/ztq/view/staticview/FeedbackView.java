/*
 * Collects a feedback entry (name, mobile number, email, category and comment) and posts it as
 * JSON through AsyncOperation, with this activity as its ServerCallback. Submit runs validation,
 * which reports only the first problem it finds in a banner that a Timer hides after 3 s. The
 * spinner listener keeps the chosen index in categoryPos, and generatePayload reads it. On a true
 * status the form is cleared and the app returns to HomeView; a null reply offers a retry that
 * rebuilds the payload from the current fields.
 */
package com.fenranex.ztq.view.staticview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.BaseResponse;
import com.zenvirex.rfc.rest.model.FeedBackRequest;
import com.fenranex.ztq.exceptions.ServiceException;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.main.ZaptheQApp;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class FeedbackView extends RootActivity implements ServerCallback {

	private Context context;
	/**
	 * Static, so it is shared by every instance and keeps its value while the process lives; it
	 * holds the spinner index that is sent as the category.
	 */
	private static int categoryPos;
	private EditText edtname, edtmobno, edtemail, edtComment;
	private Button submit;
	private Spinner mSpinnerCategory;
	private Tracker mTracker;
	
	private TextView mTxvErrorMsg;
	private LinearLayout mCrutonLayout; 
	
	/**
	 * Message code that showCrutonError's timer sends and handler matches to hide the banner.
	 */
	public static final int SUCCESS = 2014;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		ZaptheQApp application = (ZaptheQApp) getApplication();
		mTracker = application.getDefaultTracker();

		TextView txvTitle = (TextView) findViewById(R.id.txv_title);
		txvTitle.setText(R.string.ttle_feedback);

		context = getApplicationContext();
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Here the left button goes to HomeView and finishes this activity, the same as
				// Back.
				Intent logIntent = new Intent(FeedbackView.this, HomeView.class);
				startActivity(logIntent);
				finish();
			}
		});

		// The list order defines the value sent to the server: "Feedback" is 0 and "Suggestion" is
		// 3, so reordering changes what is submitted.
		List<String> listCategory = new ArrayList<String>();
		listCategory.add("Feedback");
		listCategory.add("Complaint");
		listCategory.add("Improvement");
		listCategory.add("Suggestion");
		ArrayAdapter<String> adp = new ArrayAdapter<String>(FeedbackView.this,
				R.layout.spinner_dropdowntext, listCategory);
		// The same row layout is used for the closed spinner and for its dropdown entries.
		adp.setDropDownViewResource(R.layout.spinner_dropdowntext);
		
		edtname = (EditText) findViewById(R.id.edt_name);
		edtmobno = (EditText) findViewById(R.id.edt_mbl_no);
		edtemail = (EditText) findViewById(R.id.edt_email);
		submit = (Button) findViewById(R.id.btn_submit);
		mSpinnerCategory = (Spinner) findViewById(R.id.spinner_category);
		edtComment = (EditText) findViewById(R.id.edt_comment);
		mTxvErrorMsg = (TextView) findViewById(R.id.txv_error);
		mCrutonLayout = (LinearLayout) findViewById(R.id.linlay_error);
		
		mSpinnerCategory.setAdapter(adp);

		// this button will work when user click on it
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// validation returns false after it has already shown the banner; a
					// ServiceException is caught here.
					if (validation()) {

						CallServer(getString(R.string.service_feedback),
								CommonContexts.CONNECTION_POST,
								generatePayload());

					}
				} catch (ServiceException e) {
				}
			}
		});

		mSpinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// Stores only the position, not the label; generatePayload reads it when the
				// request is built.
				categoryPos = pos;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	private void CallServer(String url, String method, String payload) {

		// Offline, only a short toast appears and no task or progress dialog is started.
		if (SystemUtil.haveNetworkConnection(this)) {
			AsyncOperation _asyncOperation = new AsyncOperation(this, method,
					payload);
			_asyncOperation.execute(url);
		} else {
			Toast.makeText(FeedbackView.this, R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		mTracker.setScreenName("Feedback Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
				.setAction("Visited").build());

	}

	private String generatePayload() {

		FeedBackRequest fr = new FeedBackRequest();
		// The category is sent as the integer index, not as the text shown in the spinner.
		fr.setCategory(categoryPos);
		fr.setEmail(edtemail.getText().toString());
		fr.setMobilenum(edtmobno.getText().toString());
		fr.setName(edtname.getText().toString());
		fr.setFeedbackInfo(edtComment.getText().toString());

		Gson gson = new Gson();
		return gson.toJson(fr);
	}

	private boolean validation() throws ServiceException {

		boolean valid = false;

		try {
			// The checks form an else-if chain, so only the first failing field gets a message: an
			// empty name hides any problem with the email.
			if ((edtname.getText().toString().isEmpty())
					|| (edtname.getText().toString().equalsIgnoreCase(""))) {
				showCrutonError(FeedbackView.this, R.string.messg_name, handler);				
			} else if ((edtmobno.getText().toString().isEmpty())
					|| (edtmobno.getText().toString().equalsIgnoreCase(""))) {
				showCrutonError(FeedbackView.this, R.string.messg_mobileno, handler);
			} else if ((edtemail.getText().toString().isEmpty())
					|| (edtemail.getText().toString().equalsIgnoreCase(""))) {
				showCrutonError(FeedbackView.this, R.string.messg_email, handler);
			} else if (!StringUtil.checkEmailFormat(edtemail.getText()
					.toString())) {
				showCrutonError(FeedbackView.this, R.string.messg_validemail, handler);
			} else if ((edtComment.getText().toString().isEmpty())
					|| (edtComment.getText().toString().equalsIgnoreCase(""))) {
				showCrutonError(FeedbackView.this, R.string.messg_comment, handler);
			}
			
			else if ( edtComment.getText ( ).toString ( ).length ( ) <= 5 )
            {
				showCrutonError(FeedbackView.this, R.string.messg_comment_length, handler);				
            }
			else {
				valid = true;
			}
		} catch (Exception e) {
			// Any runtime failure is rethrown as ServiceException, which the submit listener
			// catches.
			throw new ServiceException(e.getMessage(), e);
		}

		return valid;
	}

	@Override
	public void doPostExecute(String serverResponse) throws JSONException {
		// Dismissed before branching, so the progress dialog closes whatever the reply is.
		CommonContexts.dismissProgressDialog();
		if (serverResponse != null) {
			Gson gson = new Gson();
			BaseResponse br = gson.fromJson(serverResponse, BaseResponse.class);
			// If the body parses to null or its status is false, no message is shown and the form
			// keeps its contents.
			if (br != null) {
				if (br.getStatus()) {
					Toast.makeText(this,"Thank you!! for your valuable feedback.", Toast.LENGTH_SHORT).show();
					
					// The fields are cleared before the switch to HomeView; clearfields also
					// resets the spinner to index 0, "Feedback".
					clearfields();
					Intent intFoodCourtView = new Intent(FeedbackView.this,
							HomeView.class);
					startActivity(intFoodCourtView);
					finish();
				}
			}
		} else {
			// A null reply is treated as a connection failure; the retry sends a payload built
			// again from the current field values.
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									CallServer(getString(R.string.service_feedback),CommonContexts.CONNECTION_POST,generatePayload());
								}
							});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						// Cancel only closes the dialog, and the form keeps its contents.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	public void doPreExecute() {
		CommonContexts.showProgress(this,
				getString(R.string.messg_submitting));
	}

	private void clearfields() {
		// Resets every input field; the spinner is set back to index 0, "Feedback".
		edtname.setText("");
		edtmobno.setText("");
		edtemail.setText("");
		edtComment.setText("");
		mSpinnerCategory.setSelection(0);
		
	}
	
	/**
	 * Shows messg in the banner, then hides it after 3000 ms. The Timer thread sends SUCCESS to
	 * handler instead of touching the view itself. Each call starts its own Timer, which ends its
	 * thread once it has sent SUCCESS.
	 */
	public void showCrutonError(Context context, int messg,Handler handler){
		
		int TIMER_DELAY = 3000;
		
		// load the animation
		Animation animFadein = AnimationUtils.loadAnimation(context,R.anim.bottom_to_top);

		mCrutonLayout.setVisibility(View.VISIBLE);
		mCrutonLayout.setBackgroundResource(R.color.black);
		
		mTxvErrorMsg.setText(messg);
		
		mCrutonLayout.setAnimation(animFadein);
		
        final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
            @Override
            public void run() {
            	handler.sendEmptyMessage(SUCCESS);
            	timer.cancel();
            }
        };
		
        timer.schedule(task, TIMER_DELAY);
        
	}
	
	/**
	 * Created during construction on the main thread, so the banner can be hidden safely from the
	 * timer's message; any other what value is ignored.
	 */
	public final Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        if (msg.what == SUCCESS) {
	        	mCrutonLayout.setVisibility(View.GONE);	
	        }
	    }
	};
	
	@Override
	public void onBackPressed() {
		// Back starts HomeView and finishes this activity, the same as the left button.
		Intent logIntent = new Intent(this, HomeView.class);
		startActivity(logIntent);
		finish();
	}
}
