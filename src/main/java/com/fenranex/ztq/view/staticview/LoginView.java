/*
 * Runs the login screen. validation() checks the fields, generatePayload() builds a Gson body with
 * the password encrypted, and CallServer starts an AsyncOperation that is given this activity as
 * its ServerCallback. Field errors appear in a strip that showCrutonError reveals and that a Timer
 * hides 3 seconds later by sending a message to handler. On success the reply is copied into
 * UserDetails and saved as JSON through AppPref before the next screen starts.
 * CommonContexts.SCREEN_ID is shared static state that this screen both reads and resets.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.constants.RestConstants;
import com.zenvirex.rfc.rest.model.LoginRequest;
import com.zenvirex.rfc.rest.model.LoginResponse;
import com.fenranex.ztq.encryption.DESedeEncryDecryption;
import com.fenranex.ztq.entity.UserDetails;
import com.fenranex.ztq.main.RootActivity;
import com.fenranex.ztq.servicerequest.AsyncOperation;
import com.fenranex.ztq.servicerequest.ServerCallback;
import com.fenranex.ztq.util.AppPref;
import com.fenranex.ztq.util.CommonContexts;
import com.fenranex.ztq.util.StringUtil;
import com.fenranex.ztq.util.SystemUtil;
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.ViewCartItem;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Login with e-mail and password. On success the user is stored under REG_DETAILS and the screen
 * routes on CommonContexts.SCREEN_ID, as registration does. The link opens RegistrationView.
 */
public class LoginView extends RootActivity implements ServerCallback
{

	private EditText				edtemail;
	private EditText				edtpwd;
	/**
	 * Error strip that showCrutonError shows and handler hides; mTxvErrorMsg is the text inside
	 * it.
	 */
	private LinearLayout                  mCrutonLayout;
	private TextView                      mTxvErrorMsg;
	/**
	 * What the timer in showCrutonError sends; handler hides the strip only for this value and
	 * ignores any other.
	 */
	public  static final int              SUCCESS           = 2014;
	private Button                        login;
	private TextView                      mTxvRegister;

	/**
	 * Created while the activity is built, so it is bound to the main thread's Looper. The Timer
	 * thread in showCrutonError cannot change views itself, so it sends SUCCESS here and the strip
	 * is hidden on the main thread.
	 */
	public final Handler handler = new Handler() {

		@Override
	      public void handleMessage(Message msg) {
	         switch(msg.what) {
	            case SUCCESS :
	            	mCrutonLayout.setVisibility(View.GONE);
	            break;
	            default:
	         }
	      }

	   };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		TextView txv_title = (TextView) findViewById(R.id.txv_title);
		txv_title.setText(R.string.ttle_login);

		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
	    mBtnLeft.setOnClickListener(new View.OnClickListener() {
	        @Override
			 public void onClick(View arg0) {
	        	toggle();
	          }
	        });

		edtemail = (EditText) findViewById(R.id.edt_email);
		edtpwd = (EditText) findViewById(R.id.edt_password);
		mTxvErrorMsg = (TextView) findViewById(R.id.txv_error);
		mCrutonLayout = (LinearLayout) findViewById(R.id.linlay_error);
		login = (Button) findViewById(R.id.btn_login);
		mTxvRegister = (TextView) findViewById(R.id.txv_register);

		mTxvRegister.setOnClickListener(new View.OnClickListener() {
	          @Override
			  public void onClick(View arg0) {

	        	// The RSID extra this screen received is passed on unchanged, and finish() takes
	        	// this screen off the back stack.
	        	Intent intent = new Intent(LoginView.this, RegistrationView.class);
	        	intent.putExtra("RSID", getIntent().getStringExtra("RSID"));
        		startActivity(intent);
        		finish();
	          }
	        });

	     login.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
				// validation() shows its own error message, so a false result needs no further
				// handling here.
				if(validation())
				{
					   CallServer(getString(R.string.service_login), CommonContexts.CONNECTION_POST, generatePayload());
			    }
				}
				});
	}

	/**
	 * Called only after a successful login, before the next screen starts.
	 */
	private void clearFields() {
		edtemail.setText("");
		edtpwd.setText("");
	}

	/**
	 * Each call starts a new AsyncOperation with this activity as callback. Without a network
	 * connection only a toast is shown, no AsyncOperation is created, and so neither doPreExecute
	 * nor doPostExecute runs.
	 */
	private void CallServer(String urlQuery, String RequestMethod,String requestData)
	{
		if(SystemUtil.haveNetworkConnection(this))
		{
			AsyncOperation _asyncOperation = new AsyncOperation(this,RequestMethod,requestData);
			_asyncOperation.execute(urlQuery);
		}
		else
		{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The e-mail goes in as typed and the password as encrypted by DESedeEncryDecryption under
	 * RestConstants.DEFAULT_ENC_KEY. If encryption or serialising throws, the message is printed
	 * and the initial null is returned, so CallServer hands AsyncOperation a null body.
	 */
	private String generatePayload() {

		Gson gson 						= new Gson();
		String jsonPayload 				= null;

		try {

			LoginRequest loginRequest = new LoginRequest();

			loginRequest.setEmail(edtemail.getText().toString());
			loginRequest.setPwd(DESedeEncryDecryption.encrypt(RestConstants.DEFAULT_ENC_KEY,edtpwd.getText().toString()));

			  jsonPayload 	= gson.toJson(loginRequest);

		}

		catch (Exception e) {

			System.out.println(e.getMessage());

		}

		return jsonPayload;
	}

	/**
	 * The checks run in order: e-mail not empty, then e-mail format by
	 * StringUtil.checkEmailFormat, then password not empty. The first failing check shows its
	 * message and returns false, so only one error shows at a time; for example, an empty e-mail
	 * with an empty password shows only messg_email. Text is not trimmed, so a password of one
	 * space passes.
	 */
	private boolean validation() {

		boolean valid 						= false;
		if ( !edtemail.getText().toString().isEmpty()  && !edtemail.getText().toString().equalsIgnoreCase(""))
		{
			if(!StringUtil.checkEmailFormat(edtemail.getText().toString()))
			{
				showCrutonError(this,R.string.messg_validemail, handler);
				valid =false;
			}
			else if ( !edtpwd.getText().toString().isEmpty()	&& !edtpwd.getText().toString().equalsIgnoreCase(""))
			{
				valid = true;
			}
			else
			{
				showCrutonError(this, R.string.messg_password, handler);
				valid = false;
			}
		}
		else
		{
			showCrutonError(this, R.string.messg_email, handler);
			valid = false;
		}

		return valid;
	}

	@Override
	public void doPostExecute(String serverResponse) throws JSONException
	{
		// Runs first so the progress dialog closes whatever the outcome.
		CommonContexts.dismissProgressDialog();

		if(serverResponse != null)
		{
			Gson gson = new Gson();

			LoginResponse loginResponse = gson.fromJson(serverResponse,LoginResponse.class);

			// A reply whose status is false and whose messageCode is null leads to no screen
			// change and no message.
			if(loginResponse != null && loginResponse.getStatus())
			{
				// Gson leaves null fields out by default, so a reply without, say, address1 gives
				// stored JSON with no address1 key.
				UserDetails userDetails = new UserDetails();

				userDetails.setEmailid(loginResponse.getEmail());
				userDetails.setMobilenumber(loginResponse.getMobilenum());
				userDetails.setName(loginResponse.getName());
				userDetails.setStatus(loginResponse.getStatus());
				userDetails.setUserid(loginResponse.getUser_id());
				userDetails.setCanAvailOffer(loginResponse.isCanAvailOffer());
				userDetails.setAddress1(loginResponse.getAddress1());

				 String jsonString = new Gson().toJson(userDetails);

				 AppPref.updatePref(this, "REG_DETAILS", jsonString);

				 clearFields();

				 // Any value of SCREEN_ID other than 0 or 1 starts no screen, and this one stays
				 // open with its fields emptied.
				 if(CommonContexts.SCREEN_ID == 0) {
					 Intent intent = new Intent(LoginView.this, HomeView.class);
						startActivity(intent);
						finish();
				 }
				 else if(CommonContexts.SCREEN_ID == 1) {
						// Reset before leaving so that a later login goes to HomeView unless
						// SCREEN_ID is set to 1 again.
						CommonContexts.SCREEN_ID = 0;
					 Intent intent = new Intent(LoginView.this, ViewCartItem.class);
					    intent.putExtra("RSID", getIntent().getStringExtra("RSID"));
						startActivity(intent);
						finish();
				 }
			}else if(loginResponse!=null && loginResponse.getMessageCode()!=null){
				 Toast.makeText(this, loginResponse.getMessageCode(),Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// Reached only when serverResponse is null. setCancelable(false) means Back and
			// outside taps do not close the dialog. Connect rebuilds the payload from the fields,
			// which are still filled because clearFields runs only on success; Cancel just closes
			// the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					LoginView.this,AlertDialog.THEME_HOLO_LIGHT
					);

			builder.setTitle(getString(R.string.error_ztq))
					.setMessage(getString(R.string.error_messg))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.connect),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(
										DialogInterface dialog,
										int id)
								{

								   CallServer(getString(R.string.service_login),
										 CommonContexts.CONNECTION_POST, generatePayload());
								}
							});

			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which)
						{

						}
					});

			AlertDialog alert = builder.create();

			alert.show();
		}
	}

	@Override
	public void doPreExecute()
	{
		// This dialog is closed by dismissProgressDialog at the start of doPostExecute.
		CommonContexts.showProgress(this,getString(R.string.messg_pleasewait));
	}

	/**
	 * context is used only to load the bottom_to_top animation. Every call starts its own Timer,
	 * and whichever fires first hides the strip. For example, errors at 0 s and 2 s hide the strip
	 * at 3 s, so the second error shows for only 1 s.
	 */
	public void showCrutonError(Context context,int messg,final Handler handler)
    {
      final int TIMER_DELAY = 3000;
      Animation animFadein  = AnimationUtils.loadAnimation(context, R.anim.bottom_to_top);
      mCrutonLayout.setVisibility(View.VISIBLE);
      mCrutonLayout.setBackgroundResource(R.color.black);
      mTxvErrorMsg.setText(messg);
      mCrutonLayout.setAnimation(animFadein);

      TimerTask task = new TimerTask(){
      @Override
      public void run() {
            handler.sendEmptyMessage(SUCCESS);
         }
      };

      Timer timer = new Timer();
      timer.schedule(task, TIMER_DELAY);
    }

	/**
	 * Back opens HomeView and finishes this screen, as the other static screens do.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(this, HomeView.class);
		startActivity(intent);
		finish();
	}
}
