/*
 * Login screen that checks the mobile and password fields, posts them through CommonAsyncTask to
 * the login URL, and handles the reply when the task's Handler message arrives. parseJsonData
 * reads the task's result string. When its result field is "1", getUserData copies the user fields
 * into AppController statics and the session, then leaves the login flow. Otherwise the server's
 * message is shown in a snackbar. The register link appears only when hosted in MainActivity, and
 * back must be pressed twice within four seconds to exit.
 */
package com.bravolin.Yoport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.asynctask.CommonAsyncTask;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.CustomToast;
import com.bravolin.Yoport.utils.SessionManager;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseFragment{
	EditText etUserName, etPassword;
	TextView tvRegister;
	Button btnLogin;
	String mobile, password;
	/**
	 * Starting at 0 makes the first back press always show the exit toast.
	 */
	long lastBackPressTime = 0;
	CommonAsyncTask asyncTask;
	/**
	 * Passed to CommonAsyncTask together with handler; handleMessage compares msg.what against
	 * these codes to route the reply.
	 */
	int loginResponseCode = 0;
	int inactiveUserCode = 1;
	SessionManager session;

	/**
	 * The no-argument Handler binds to the creating thread's looper, so parseJsonData runs on the
	 * UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == loginResponseCode) {
				parseJsonData();
			} else if (msg.what == inactiveUserCode) {
				
			}
		}

		
	};
	private void parseJsonData() {
		try {
			// get() waits for the task's result string and is called again below; an interrupt or
			// task exception is only printed, so the user sees nothing.
			if (Utils.getSelectedJsonString(asyncTask.get(),
					Constants.result).equalsIgnoreCase("1")) {
				// The result field is compared to "1" ignoring case; any other value, including a
				// missing result, shows the message field instead.
				getUserData(asyncTask.get());
			}else{
				Utils.showSnackBar(btnLogin,
						Utils.getSelectedJsonString(asyncTask.get(),
								Constants.message));
			}
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
		
	}
	public void getUserData(String response){
		try {
			// getString throws JSONException on any missing key, so AppController fields read
			// before the missing one stay set while the session is never created.
			session = new SessionManager(getActivity());
			JSONObject jsonObject=new JSONObject(response);
			
			AppController.userId = jsonObject.getString(Constants.userid);
			AppController.mobile = jsonObject.getString(Constants.mobile);
			AppController.balance = jsonObject.getString(Constants.balance);
			AppController.email = jsonObject.getString(Constants.email);
			AppController.firstName = jsonObject.getString(Constants.firstname);
			AppController.lastName = jsonObject.getString(Constants.lastname);
			AppController.agentLogo = jsonObject.getString(Constants.agentLogo);
			// The name is first and last joined by a space, e.g. "Ann Lee"; mobile and password
			// come from the fields captured in validateInputs, not from the response.
			session.createLoginSession(jsonObject.getString(Constants.firstname)+" "+jsonObject.getString(Constants.lastname),
					jsonObject.getString(Constants.email),
					jsonObject.getString(Constants.userid), 
					jsonObject.getString(Constants.mobile),
					jsonObject.getString(Constants.balance),
					jsonObject.getString(Constants.agentLogo),
					mobile,password);

			// Inside LoginActivity, finishing it returns to whatever started it; elsewhere
			// MainActivity is started with NEW_TASK and CLEAR_TASK, wiping the back stack so back
			// cannot return to this screen.
			if (getActivity() instanceof LoginActivity) {
				getActivity().finish();
				return;
			}
			Intent i=new Intent(getActivity(),MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, null);
		setWidgetReferences(view);
		bindWidgetEventHandler();
		// Shown only in MainActivity because the register click handler casts getActivity() to
		// MainActivity.
		tvRegister.setVisibility(getActivity() instanceof MainActivity ? View.VISIBLE : View.GONE);
		return view;
	}

		private void bindWidgetEventHandler() {
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(validateInputs()){
					attemptLogin();
				}
				
			}
		});

		tvRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				((MainActivity)getActivity()).replaceFragment(new SignUp(), null, false, false, "Sign Up");
			}
		});
		
	}
	private boolean validateInputs(){
		boolean result = false;
		// These captured values are the ones later stored in the session by getUserData.
		mobile = etUserName.getText().toString();
		password = etPassword.getText().toString();
		// Mobile is checked first, so at most one snackbar appears per click.
		if(etUserName.getText().toString().isEmpty()){
			Utils.showSnackBar(etUserName, "Enter Mobile");
		}else if (etPassword.getText().toString().isEmpty()) {
			Utils.showSnackBar(etPassword, "Enter Password");
		}else {
			result = true;
		}
		return result;
	}
	private void setWidgetReferences(View view) {
		etUserName = (EditText) view.findViewById(R.id.etLoginUserName);
		etPassword = (EditText) view.findViewById(R.id.etLoginPassword);
		tvRegister = (TextView) view.findViewById(R.id.tvLoginRegister);
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
	}

	private void attemptLogin(){
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("password", etPassword.getText().toString()));	
		nameValuePairs.add(new BasicNameValuePair("mobile", etUserName.getText().toString()));
		asyncTask = new CommonAsyncTask(getActivity(), btnLogin,
				Constants.LOGIN_URL, nameValuePairs, loginResponseCode,
				Constants.TITLE_LOGIN, handler);
		// The request runs in the background, and its reply comes back through handler with what
		// equal to loginResponseCode.
		asyncTask.execute();
	}

	/**
	 * Example: a press at 10000 ms shows the toast and stores 10000; a press at 13000 compares
	 * against 9000, not below 10000, so the activity finishes; a press at 15000 instead compares
	 * against 11000 and shows the toast again.
	 */
	@Override
	public boolean onFragmentBackPressed() {
		// a second back press within four seconds closes the app
		if(lastBackPressTime<(System.currentTimeMillis()-4000)){
    		CustomToast.showToast(getActivity(), "Press back again to Exit");
    		lastBackPressTime = System.currentTimeMillis();
    	}else{		    	
    		getActivity().finish();
    	}
		// Always true, so this fragment consumes every back press itself.
		return true;
		
	}
}
