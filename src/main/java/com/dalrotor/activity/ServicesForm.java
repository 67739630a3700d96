/*
 * Collects a contact, comment and date for one service and posts them to the services server as a
 * single form parameter. onCreate fills the title, description and image from the Intent extras,
 * the image extra being a file path decoded with BitmapFactory. The submit case of onClick reads
 * the fields, builds a year-month-day string and calls sendForm, which encodes a
 * ServiceMail_create JSON payload and hands it to post to send off the main thread. The screen
 * finishes right after starting the send, without waiting for the reply.
 */
package com.dalrotor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.aicep.R;
import com.dalrotor.base.BaseActivity;
import com.dalrotor.storage.MySQLiteHelper;
import com.dalrotor.storage.Service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ServicesForm extends BaseActivity {

	public static Button submitBtn;
	public static EditText contact;
	public static EditText comment;
	public static DatePicker datePicker;
	private int service_id;
    public static MySQLiteHelper db;
    public static List<Service> list;
    public static ArrayList<String> titleList = new ArrayList<String>();
    public static Dialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		overridePendingTransition(R.anim.flip_right_in, R.anim.flip_left_out);
		setContentView(R.layout.activity_services_form);
		
		submitBtn = (Button) findViewById(R.id.buttonSumbit);
		contact = (EditText) findViewById(R.id.contactEdit);
		comment = (EditText) findViewById(R.id.commentEdit);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		db = new MySQLiteHelper(this);
		
		
		// GET DATA FROM THE INTENT
		Bundle extras = getIntent().getExtras();
		
		if(extras !=null){
			service_id = extras.getInt("service_id");
			
			TextView title = (TextView) findViewById(R.id.serviceTitleForm);
			title.setText(extras.getString("title"));
			
			TextView description = (TextView) findViewById(R.id.serviceDescriptionForm);
			description.setText(extras.getString("description"));
			
			// decodeFile reads a local path and returns null when the file cannot be decoded,
			// leaving the ImageView with no image.
			Bitmap image = BitmapFactory.decodeFile(extras.getString("image"));
			ImageView img = (ImageView) findViewById(R.id.formImage);
			img.setImageBitmap(image);
		}
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.buttonSumbit:
			String contactForm = contact.getText().toString();
			String commentForm = comment.getText().toString();
			
			int day = datePicker.getDayOfMonth();
			// DatePicker months are zero-based, so one is added; nothing is zero-padded, so month
			// index 2 and day 5 give a string ending in -3-5.
			int month = datePicker.getMonth() + 1;
			int year = datePicker.getYear();
			
			String date = year + "-" + month + "-" + day;
			
			sendForm(service_id, contactForm, commentForm, date);
			
			// The screen closes as soon as the request is queued; the AsyncTask keeps running and
			// its result is not shown to the user.
			finish();
			overridePendingTransition(R.anim.flip_left_in, R.anim.flip_right_out);
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.flip_left_in, R.anim.flip_right_out);
				break;
	
			default:
	
				break;
			}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.flip_left_in, R.anim.flip_right_out);
	}
	
	
	public void sendForm(int service_id, String contactForm, String commentForm, String date){
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(DalroTorApplication.getAmazonServerUrlWithServices() + "/");	
		try {
			// Only one pair, q, is sent; comments and contact go through JSONObject.quote, so a
			// double quote in user text is escaped with a backslash and stays inside its JSON
			// string, while service_id is wrapped in quotes as a string.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// ServiceMail_create = {"service_id":1,"comments":"test","contact":"...","devicetoken":"...","date":"2014-11-21"}
			nameValuePairs.add(new BasicNameValuePair("q", "{\"ServiceMail_create\":{\"service_id\":\""+service_id+"\",\"comments\":"+JSONObject.quote(commentForm)+",\"contact\":"+JSONObject.quote(contactForm)+",\"devicetoken\":\""+StartupActivity.regid+"\",\"date\":\""+date+"\"}}"));
			System.out.println(nameValuePairs.toString());
			// UrlEncodedFormEntity sends the body as application/x-www-form-urlencoded,
			// percent-encoding the JSON so its braces and quotes arrive as the single value of q.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			System.out.println("DONE!");
			post(httpclient, httppost);
		} catch (IOException e) {
		}	
	}
	
	/**
	 * execute blocks until the server answers, so it runs in doInBackground; request exceptions
	 * are printed and the client is still shut down afterwards.
	 */
	private void post(final HttpClient httpclient, final HttpPost httppost) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... unused) {
								
				try {
					HttpResponse response = httpclient.execute(httppost);
					response.getStatusLine().getReasonPhrase();
									
				} catch (ClientProtocolException e) {	
				e.printStackTrace();
				} catch (IOException e) {
				e.printStackTrace();
				}
				// One client per form: its connections are released once the answer is in.
				httpclient.getConnectionManager().shutdown();
				return null;
			}
			@Override
			protected void onPostExecute(final String server_response) {
	
				
			}
		}.execute(null, null, null);
	}
	
}
