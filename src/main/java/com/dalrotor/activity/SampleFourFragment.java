/*
 * Contact form: collects name, email, a date picked from a dialog and a message, and hands them,
 * together with the current product's id, title text and type read from NauActivity's static
 * fields, plus a progress spinner, to ServicesData.SendData. onCreateView binds the views and sets
 * up the calendar and date listener. The send button first runs fieldsVerified and sends only when
 * it returns true. The context comes from NauRecyclerActivity.c, not from the host activity.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.ServicesData;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SampleFourFragment extends Fragment implements View.OnClickListener {
	
	public static ImageLoaderConfiguration config;
	public static int height = 0;

	public static Context c;
	private static Activity activity;
	private WebView webview;
	private DatePickerDialog.OnDateSetListener date;
	private Calendar myCalendar;

	private RelativeLayout sendBtn;
	EditText name;
	EditText email;
	EditText message;
	private TextView titleTv;
	private TextView dateTv;

	/**
	 * Passed to SendData along with the form values.
	 */
	public static ProgressBar sendSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_sample_four, container, false);
		
		// NauRecyclerActivity must already have set its static c; this context is later passed to
		// SendData.
		c = NauRecyclerActivity.c;

		activity = getActivity();
		if (getResources().getBoolean(R.bool.portrait_only)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setHasOptionsMenu(true);

		titleTv = (TextView) view.findViewById(R.id.service_title);
		sendBtn = (RelativeLayout) view.findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);

		name = (EditText) view.findViewById(R.id.name_field);
		email = (EditText) view.findViewById(R.id.email_field);
		dateTv = (TextView) view.findViewById(R.id.date_field);
		message = (EditText) view.findViewById(R.id.message_field);

		sendSpinner = (ProgressBar) view.findViewById(R.id.send_spinner);

		// The listener reads date and myCalendar only when tapped; both are assigned further down
		// in this method, before any tap can happen.
		dateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(), date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		myCalendar = Calendar.getInstance();

		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

			private void updateLabel() {

				// monthOfYear is zero-based like Calendar.MONTH. Example: day 5, month index 2,
				// year Y shows as 05/03/Y; Locale.ENGLISH keeps Western digits whatever the device
				// locale.
				String myFormat = "dd/MM/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
						Locale.ENGLISH);

				dateTv.setText(sdf.format(myCalendar.getTime()));
				dateTv.setTextColor(getResources().getColor(R.color.gray_title));
			}

		};

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			// Nothing is sent unless all four fields are filled and the email matches; otherwise a
			// toast explains why.
			if (fieldsVerified()) {
				ServicesData sd = new ServicesData();
				// Product id, title text and type come from NauActivity statics, so that activity
				// must hold the current product.
				sd.SendData(name.getText().toString(), email.getText()
						.toString(), dateTv.getText().toString(), message
						.getText().toString(), NauActivity.productId,
						NauActivity.fieldTitle.getText().toString(),
						NauActivity.type, c, sendSpinner);
			}
			break;
		}
	}

	private boolean fieldsVerified() {
		boolean res = false;
		String personName = name.getText().toString();
		String personEmail = email.getText().toString();
		String dateString = dateTv.getText().toString();
		String msg = message.getText().toString();
		// The date counts as given when dateTv's text is non-empty.
		if (personName.isEmpty() || personEmail.isEmpty()
				|| dateString.isEmpty() || msg.isEmpty()) {
			Toast.makeText(getActivity(),
					getString(R.string.all_fields_required), Toast.LENGTH_LONG)
					.show();
		} else {
			// The email format is checked only once every field is filled, so at most one toast
			// appears per tap.
			if (!isEmailValid(personEmail)) {
				Toast.makeText(getActivity(),
						getString(R.string.email_format), Toast.LENGTH_LONG)
						.show();
			} else {
				res = true;
			}
		}
		return res;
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
