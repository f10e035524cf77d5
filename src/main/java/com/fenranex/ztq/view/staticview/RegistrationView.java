/*
 * Collects name, mobile number, email and password, checks them in a fixed order, and posts them
 * as JSON to the registration service through AsyncOperation, which reports back via the
 * ServerCallback methods doPreExecute and doPostExecute. Validation errors appear in an animated
 * strip that a Timer hides after three seconds by posting SUCCESS to handler. A push registration
 * id is fetched in the background at startup, and again before validation if none is stored;
 * generatePayload reads it from AppPref under APP_PUSH_REG_ID. On success the user's details are
 * saved under REG_DETAILS, and CommonContexts.SCREEN_ID decides whether HomeView or ViewCartItem
 * opens next.
 */
package com.fenranex.ztq.view.staticview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirex.rfc.rest.model.RegistrationRequest;
import com.zenvirex.rfc.rest.model.UserRegistrationResponse;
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
import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;
import com.fenranex.ztq.view.ViewCartItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class RegistrationView extends RootActivity implements ServerCallback
{ 

	private Context					context;
	private EditText				edtname;
	private EditText				edtmobno;
	private EditText				edtemail;
	private EditText				edtpwd;
	private CheckBox				chksub;
	private CheckBox				chktnc;
	private Tracker					mTracker;
	private LinearLayout                      mCrutonLayout;
	private TextView                      mTxvErrorMsg;
	/**
	 * handler treats this message code as "hide the error strip"; 2014 only has to differ from the
	 * other codes handler checks, such as 200.
	 */
	public  static final int              SUCCESS           = 2014;
	private Button                        register;
	/**
	 * The static id is shared by all instances and updated whenever an id is read from preferences
	 * or newly obtained; gcm_regid holds this instance's copy read from preferences.
	 */
	public static String                  gcm_reg_id        = null;
	private GoogleCloudMessaging          gcm;
	private String                        gcm_regid            = null;
	private TextView                      mtxvTermsnCond;
	/**
	 * Puts message into a Bundle under "message" and sends it with the given what code;
	 * handleMessage below switches on msg.what only and never reads the bundle.
	 */
	private void SendMessageHandler(String message,int what,Handler mHandler) {
	      Message msgObj = mHandler.obtainMessage();
	      Bundle b = new Bundle();
	      b.putString("message", message);
	      msgObj.what = what;
	      msgObj.setData(b);
	      mHandler.sendMessage(msgObj);
	   }
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * This lets the Timer thread in showCrutonError request a view change without touching views
	 * itself.
	 */
	public final Handler handler = new Handler() {

		@Override
	      public void handleMessage(Message msg) {
	         switch(msg.what) {
	            case SUCCESS :
	            	mCrutonLayout.setVisibility(View.GONE);
	            break;
	            // Code 200 shows a "User already exist" toast; any other code besides SUCCESS is
	            // ignored.
	            case 200:
	            Toast.makeText(RegistrationView.this, "User already exist", Toast.LENGTH_SHORT).show();
	            break;
	            default:
	         }
	      }

	   };
	   
	

	   
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		
		//initialize analytics tracker
		ZaptheQApp application = (ZaptheQApp)getApplication();
		 
	    mTracker = application.getDefaultTracker();
			
		TextView txv_title = (TextView) findViewById(R.id.txv_title);
		txv_title.setText(R.string.ttle_registration);
		
		//call Gcm account setup
		
		RegisterGCMAccount();
		
		Button mBtnLeft = (Button) findViewById(R.id.btn_left);
	    mBtnLeft.setOnClickListener(new View.OnClickListener() {
	        @Override
			 public void onClick(View arg0) {
	        
	        	// Same route as onBackPressed: open LoginView and close this screen.
	        	Intent intent = new Intent(RegistrationView.this,LoginView.class);
        		startActivity(intent);
        		finish();
	          
	          }
	        });
		
		context = getApplicationContext();
		edtname = (EditText) findViewById(R.id.edt_name);
		edtmobno = (EditText) findViewById(R.id.edt_mobile);
		edtemail = (EditText) findViewById(R.id.edt_email);
		edtpwd = (EditText) findViewById(R.id.edt_password);
		chksub = (CheckBox) findViewById(R.id.chk_subscription);
		chktnc = (CheckBox) findViewById(R.id.chk_tnc);
		mtxvTermsnCond      = (TextView)findViewById(R.id.reg_termsncond);
		
	     // Each field is pre-filled only when CommonContexts returns a non-null value; otherwise
	     // it stays empty.
	     String defaultEmail                 = CommonContexts.getEmail(this);
        if (defaultEmail != null) {
           edtemail.setText(defaultEmail);
         }
        String phonenumber                   = CommonContexts.getMyPhoneNumber(this);
        if (phonenumber != null) {
           edtmobno.setText(phonenumber);
         }
		mtxvTermsnCond.setOnClickListener(new View.OnClickListener() {
	          @Override
	          @SuppressLint("ResourceAsColor")
			  public void onClick(View arg0) {
	        	
	        	// Terms open on top without finishing this activity, so coming back keeps whatever
	        	// the user has typed.
	        	Intent intent = new Intent(RegistrationView.this,TermCondition.class);
        		startActivity(intent);
	            
	          }
	        });
		register = (Button)findViewById(R.id.btn_join_now);
		mTxvErrorMsg = (TextView) findViewById(R.id.txv_error);
		mCrutonLayout = (LinearLayout) findViewById(R.id.linlay_error);
		
		
		
		
	     register.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
		    try {
				// A request goes out only when validation returns true. A ServiceException is
				// caught here and nothing more happens, so no request is sent.
				if(validation()==true) 
				{
					   CallServer(getString(R.string.service_registration), CommonContexts.CONNECTION_POST, generatePayload());
			    }    
		    } catch (ServiceException e) {
		          
			}
				}
				});
	}

	@Override
	public void onResume() {
		
		super.onResume();
		mTracker.setScreenName("Registration Screen");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	    mTracker.send(new HitBuilders.EventBuilder()
	      .setCategory("Action")
	      .setAction("Visited")
	      .build());
	}

	/**
	 * Runs only after a successful registration, and after doPostExecute has copied the name field
	 * into UserDetails; clearing earlier would store an empty name.
	 */
	private void clearFields() {
		edtname.setText("");
		edtmobno.setText("");
		edtemail.setText("");
		edtpwd.setText("");
		chksub.setChecked(false);
		chktnc.setChecked(false);
	}
	
	/**
	 * Without a connection no AsyncOperation is created, so doPreExecute and doPostExecute never
	 * run and the user sees only the no-network toast.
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
	 * Builds a RegistrationRequest from the four fields. The password is encrypted with
	 * DESedeEncryDecryption under a fixed key string before serialising. Device token and the type
	 * "android" are added only when a push id is already stored, so a submit made before the
	 * background fetch finishes sends neither. Any exception leaves jsonPayload null, and null is
	 * returned.
	 */
	private String generatePayload() {

		Gson gson 						= new Gson();
		String jsonPayload 				= null;

		try {

			RegistrationRequest regRequest = new RegistrationRequest();

			regRequest.setName(edtname.getText().toString());
			regRequest.setMobilenum(edtmobno.getText().toString());
			regRequest.setEmail(edtemail.getText().toString());
			regRequest.setPwd(DESedeEncryDecryption.encrypt("REG_KEY_PLACEHOLDER",edtpwd.getText().toString()));
			
			
			String gcm_id 	=AppPref.getPref(this, "APP_PUSH_REG_ID");
			if(gcm_id !=null){
				regRequest.setDeviceToken(gcm_id);
				regRequest.setDeviceType("android");
			}
			
			  jsonPayload 	= gson.toJson(regRequest);

		}

		catch (Exception e) {

			System.out.println(e.getMessage());

		}

		return jsonPayload;
	}
	
	
	/**
	 * First restarts push registration if no id is stored. That work is asynchronous, so its
	 * result may land after this submit's payload is built. It then checks, in order: name, mobile
	 * and email non-empty, email format, password non-empty, terms ticked. The first failure shows
	 * its message and returns false, so only one error appears at a time. Example: name filled and
	 * mobile empty shows messg_mobileno, and email is never examined. Any runtime exception is
	 * rethrown as ServiceException.
	 */
	private boolean validation() throws ServiceException {

				String gcm_id 	=AppPref.getPref(this, "APP_PUSH_REG_ID");
				if(gcm_id==null)
				{
						RegisterGCMAccount();
				}
				
		try{
			boolean valid 						= false;
			if (!edtname.getText().toString().isEmpty() && !edtname.getText().toString().equalsIgnoreCase(""))
			{
				if ( !edtmobno.getText().toString().isEmpty()    && !edtmobno.getText().toString().equalsIgnoreCase("")) 
				{
						if ( !edtemail.getText().toString().isEmpty()  && !edtemail.getText().toString().equalsIgnoreCase("")) 
						{
				      // The format check runs only once the email is known to be non-empty; its
				      // rules are those of StringUtil.checkEmailFormat.
				      if(!StringUtil.checkEmailFormat(edtemail.getText().toString()))
							   {
								   
								 showCrutonError(this,R.string.messg_validemail, handler);  
								 valid =false;
							   }
				   else
				     {
								if ( !edtpwd.getText().toString().isEmpty()	&& !edtpwd.getText().toString().equalsIgnoreCase(""))
								{
											if(chktnc.isChecked()){
												valid = true;
											}else{
												showCrutonError(this, R.string.messg_temsandcon, handler);
												valid = false;
											}
								}
								else 
								{
									showCrutonError(this, R.string.messg_password, handler);
									valid = false;
								}
							}
						}
						else
						{
							showCrutonError(this, R.string.messg_email, handler);
							valid = false;
						}
				}
				else
				{
					showCrutonError(this, R.string.messg_mobileno, handler);
					valid = false;
				}
			} 
			else 
			{
				showCrutonError(this, R.string.messg_name, handler);
				valid = false;
			}

			return valid;
	   }catch(Exception e){
		   throw new ServiceException(e.getMessage(), e);
	   }
		

	}
	
	
	@Override
	public void doPostExecute(String serverResponse) throws JSONException
	{
		// Dismissed first, whatever the outcome, to pair with the progress shown in doPreExecute.
		CommonContexts.dismissProgressDialog();

		if(serverResponse != null)
		{
			Gson gson = new Gson();

			// If parsing yields null, or the status is false, control falls to the messageCode
			// branch; when that code is also null, nothing is shown.
			UserRegistrationResponse registrationResponse = gson.fromJson(serverResponse,UserRegistrationResponse.class);

			if(registrationResponse != null && registrationResponse.getStatus())
			{
				UserDetails userDetails = new UserDetails();
				
				userDetails.setEmailid(registrationResponse.getEmail());
				userDetails.setMobilenumber(registrationResponse.getMobilenum());
				// The name comes from the input field, not from the response, which is why this
				// must be read before clearFields runs.
				userDetails.setName(edtname.getText().toString());
				userDetails.setStatus(registrationResponse.getStatus());
				userDetails.setUserid(registrationResponse.getUser_id());
				// Every newly registered user is saved with canAvailOffer set to true.
				userDetails.setCanAvailOffer(true);

				 String jsonString = new Gson().toJson(userDetails);
				 
				 AppPref.updatePref(this, "REG_DETAILS", jsonString); 
				 
				 clearFields();
				 
				 // SCREEN_ID 0 opens HomeView. SCREEN_ID 1 opens ViewCartItem, forwards the RSID
				 // extra from the intent that launched this screen, and resets SCREEN_ID to 0 so
				 // later registrations go home. Any other value leaves the user on the now-cleared
				 // form.
				 if(CommonContexts.SCREEN_ID == 0) {
					 Intent intent = new Intent(RegistrationView.this, HomeView.class);
						startActivity(intent);
						finish();
				 }
				 else if(CommonContexts.SCREEN_ID == 1) {
						CommonContexts.SCREEN_ID = 0;
					 Intent intent = new Intent(RegistrationView.this, ViewCartItem.class);
					    intent.putExtra("RSID", getIntent().getStringExtra("RSID"));
						startActivity(intent);
						finish();
				 }
			}else if(registrationResponse!=null && registrationResponse.getMessageCode()!=null){
				 // The server's messageCode string is used directly as the toast text.
				 Toast.makeText(this, registrationResponse.getMessageCode(),Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			// A null response is treated as a connection failure. A dialog that cannot be
			// cancelled offers a retry, and its negative button simply closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RegistrationView.this,AlertDialog.THEME_HOLO_LIGHT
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
									
								   // Retry skips validation and rebuilds the payload from whatever
								   // the fields hold at that moment, then goes through
								   // CallServer's network check again.
								   CallServer(getString(R.string.service_registration),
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
		// Shown before the request starts and dismissed at the top of doPostExecute.
		CommonContexts.showProgress(this,getString(R.string.messg_redister));
	}
	
	/**
	 * Shows the message in the strip with a bottom-to-top animation and schedules a one-shot Timer
	 * that posts SUCCESS to handler after 3000 ms, which hides the strip. Each call makes its own
	 * Timer. Example: errors at 0 s and 2 s both schedule hides, and the first fires at 3 s,
	 * hiding the second message after 1 s.
	 */
	public void showCrutonError(Context context,int messg,Handler handler)
    {            
      final int TIMER_DELAY = 3000;		
      Animation animFadein  = AnimationUtils.loadAnimation(context, R.anim.bottom_to_top);
      mCrutonLayout.setVisibility(View.VISIBLE);
      mCrutonLayout.setBackgroundResource(R.color.black);
      mTxvErrorMsg.setText(messg);
      mCrutonLayout.setAnimation(animFadein);
      
      // The timer ends its thread once it has sent SUCCESS.
      final Timer timer = new Timer();
      TimerTask task = new TimerTask(){        
      @Override
      public void run() {
            handler.sendEmptyMessage(SUCCESS);
            timer.cancel();
         }            
      };

      timer.schedule(task, TIMER_DELAY);
    }
	
	
	/**
	 * If an id is stored, copies it into the static field. Otherwise, when Play services are
	 * available, it registers on an AsyncTask and persists the id on the main thread in
	 * onPostExecute. A user-recoverable availability error shows the Play services error dialog;
	 * any other result is only logged.
	 */
	public void RegisterGCMAccount()
	{
		 gcm_regid=AppPref.getPref(this, "APP_PUSH_REG_ID");
		if(gcm_regid==null)
		{
		int gcmavailable=GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		if(gcmavailable==ConnectionResult.SUCCESS){
			
			gcm =GoogleCloudMessaging.getInstance(this);
		
		
		// Register on background thread
    new AsyncTask<Void, Void, String>() {
        @Override
        protected String doInBackground(Void... params) {
            String regid;
         
            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                }

                // register makes a blocking network call, hence the background thread. On
                // IOException the literal string "null" is returned as a failure marker for
                // onPostExecute.
                regid = gcm.register("GCM_SENDER_ID_PLACEHOLDER");
                
                System.out.println(regid);
              
            } catch (IOException ex) {
            	Log.d("ZaptheQ",ex.getMessage());
                ex.printStackTrace();
                regid ="null";
               
                
            }
            return regid;
        }

        @Override
        protected void onPostExecute(String regid) {
       
			// Compares against the "null" marker set in the catch. On success the id is persisted,
			// so later calls take the stored-id branch and skip registration.
			if(regid.equals("null"))
			{
				Toast.makeText(getApplicationContext(),"GCM registration failed. Not able to get notifications",Toast.LENGTH_LONG).show();
			}
			else
			{
				AppPref.updatePref(RegistrationView.this, "APP_PUSH_REG_ID", regid);
				gcm_reg_id=regid;
			    Log.d("ZaptheQ","The GCM ID is: "+gcm_reg_id);
			}
        }
        
        
    }.execute(null, null, null);
		}else {
		    
			if(GooglePlayServicesUtil.isUserRecoverableError(gcmavailable)){
				GooglePlayServicesUtil.getErrorDialog(gcmavailable, this, 9000).show();		
						
			}
			else{
				Log.d("ZaptheQ", "This device is not supported");
			}
		}	
	  }
		else{
			Log.d("ZaptheQ","The GCM ID is: "+gcm_regid);
			gcm_reg_id=gcm_regid;
		}	
	}
	
	@Override
	public void onBackPressed() {
		
		// Same as the left header button: back always leads to LoginView, and this screen is
		// finished.
		Intent intent = new Intent(this, LoginView.class);
		startActivity(intent);
		finish();
	}
}
