/*
 * Shows one service passed in by Intent extras (title, HTML description, image) above a request
 * form of name, email, date and message. onCreate binds the views, loads the image through the
 * shared ImageLoader with memory and disk caching, and renders the description in a WebView.
 * Focusing the date field opens a DatePickerDialog whose choice updateLabel writes back. Send runs
 * fieldsVerified and only on success passes the field texts, service id and title to
 * ServicesData.SendData with the static context and spinner.
 */
package com.dalrotor.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.ServicesData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class ServiceDetailActivity extends ActionBarActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private TextView titleTv;
	private WebView descriptionWv;
	private String serviceId, serviceTitle, serviceDescription, serviceImage;
	private RelativeLayout sendBtn;
	private EditText name, email, dateEt, message;
	private WebSettings webSettings;
	/**
	 * Holds the date the picker opens on; it starts at the current time and then keeps the last
	 * picked day.
	 */
	private Calendar myCalendar;
	private DatePickerDialog.OnDateSetListener date;
	/**
	 * Public and static like c below, so other classes can reach them without an instance; every
	 * onCreate reassigns them to the newest screen.
	 */
	public static ProgressBar sendSpinner;
	private ScrollView mainScroll;
	private ActionBar ab;
	public static Context c;
	private DisplayImageOptions options;
	private String serviceEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.dalrotor.aicep.R.layout.activity_services_detail);
		// Keeps the soft keyboard closed when the screen opens, although the form holds text
		// fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Service Detail");
		c = this;

		if (getResources()
				.getBoolean(com.dalrotor.aicep.R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		overridePendingTransition(com.dalrotor.aicep.R.anim.flip_right_in,
				com.dalrotor.aicep.R.anim.fade_out);

		titleTv = (TextView) findViewById(com.dalrotor.aicep.R.id.service_title);

		descriptionWv = (WebView) findViewById(com.dalrotor.aicep.R.id.service_description);
		sendBtn = (RelativeLayout) findViewById(com.dalrotor.aicep.R.id.send_btn);
		sendBtn.setOnClickListener(this);
		name = (EditText) findViewById(com.dalrotor.aicep.R.id.name_field);
		email = (EditText) findViewById(com.dalrotor.aicep.R.id.email_field);
		dateEt = (EditText) findViewById(com.dalrotor.aicep.R.id.date_field);
		dateEt.setOnFocusChangeListener(this);

		message = (EditText) findViewById(com.dalrotor.aicep.R.id.message_field);
		mainScroll = (ScrollView) findViewById(com.dalrotor.aicep.R.id.main_scroll);
		sendSpinner = (ProgressBar) findViewById(com.dalrotor.aicep.R.id.send_spinner);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();

		// Without extras the four service strings stay null, so the title view shows nothing and
		// the image loader is given a null URI.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			serviceId = extras.getString("service_id");
			serviceTitle = extras.getString("title");
			serviceDescription = extras.getString("description");
			serviceImage = extras.getString("image");
		}

		// LOAD SERVICE IMAGE
		ImageView image = (ImageView) findViewById(com.dalrotor.aicep.R.id.service_image);
		ImageLoader.getInstance().displayImage(serviceImage, image, options,
				new SimpleImageLoadingListener() {});

		webSettings = descriptionWv.getSettings();
		webSettings.setDefaultFontSize(14);

		titleTv.setText(serviceTitle);
		// Base and history URLs are null; the description is rendered as UTF-8 HTML, so its markup
		// shows as formatting rather than as text.
		descriptionWv.loadDataWithBaseURL(null, serviceDescription,
				"text/html", "utf-8", null);
		mainScroll.smoothScrollTo(0, 0);

		myCalendar = Calendar.getInstance();

		// DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored unchanged
		// before the field text is refreshed.
		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

		};

	}

	/**
	 * Writes myCalendar into the date field as two-digit month/day/year; the US locale keeps
	 * digits and separators the same whatever the device locale, and month index 0 prints as 01.
	 */
	private void updateLabel() {

		String myFormat = "MM/dd/yy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		dateEt.setText(sdf.format(myCalendar.getTime()));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		finish();
		overridePendingTransition(com.dalrotor.aicep.R.anim.fade_in,
				com.dalrotor.aicep.R.anim.flip_right_out);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(com.dalrotor.aicep.R.anim.fade_in,
				com.dalrotor.aicep.R.anim.flip_right_out);
	}

	/**
	 * SendData runs only after fieldsVerified returns true; a failed check has already shown its
	 * toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.dalrotor.aicep.R.id.send_btn:
			if (fieldsVerified()) {
				ServicesData sd = new ServicesData();
				sd.SendData(name.getText().toString(), email.getText()
						.toString(), dateEt.getText().toString(), message
						.getText().toString(), serviceId, serviceTitle,
						getString(R.string.services), c, sendSpinner);
			}
			break;
		case com.dalrotor.aicep.R.id.date_field:
			// Opens the picker on the date in myCalendar, so it shows today first and the last
			// chosen day afterwards.
			new DatePickerDialog(ServiceDetailActivity.this, date,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}

	}

	/**
	 * Emptiness is checked first, so a blank form shows only the all-fields toast even when the
	 * email is also malformed; the email format is checked only once all four fields have text,
	 * and true is returned only when both pass.
	 */
	private boolean fieldsVerified() {
		boolean verified = false;

		String nameV = name.getText().toString();
		String emailV = email.getText().toString();
		String dateV = dateEt.getText().toString();
		String messageV = message.getText().toString();

		if (!nameV.isEmpty() && !emailV.isEmpty() && !dateV.isEmpty() && !messageV.isEmpty()) {
			if (!isEmailValid(emailV)) {
				Toast.makeText(
						getApplicationContext(),
						getString(com.dalrotor.aicep.R.string.email_format),
						Toast.LENGTH_LONG).show();
			} else {
				verified = true;
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(com.dalrotor.aicep.R.string.all_fields_required),
					Toast.LENGTH_LONG).show();
		}
		return verified;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case com.dalrotor.aicep.R.id.date_field:
			// Only entering the field opens the picker, not leaving it.
			if (hasFocus)
				new DatePickerDialog(ServiceDetailActivity.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{1,63}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
}
