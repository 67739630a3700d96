/*
 * Loads the active services into static parallel lists and sends contact forms, each on its own
 * AsyncTask. LoginService clears the lists and fetches Service_getActive. The reply is written to
 * services.txt, or read back from it when the request returns nothing, then parsed, and
 * ServicesActivity redraws. SendData builds a ServiceMail_create or an Event_contact query from
 * form fields and sends it. The result is reported with a toast and an analytics event, and the
 * caller's spinner is hidden. The static fields jsonStr and fnf are shared by both tasks and by
 * every instance, so each task reads whatever result was stored last.
 */
package com.dalrotor.asyncs;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.activity.ServicesActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.database.ServiceHandler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesData {

	/**
	 * Parallel lists: index i in serviceTitle, serviceDescription, serviceImage, serviceEmail and
	 * serviceId describes the same service.
	 */
	public static ArrayList<String> serviceTitle = new ArrayList<String>();
	public static ArrayList<String> serviceDescription = new ArrayList<String>();
	public static ArrayList<String> serviceImage = new ArrayList<String>();
	public static ArrayList<String> serviceImages = new ArrayList<String>();
	public static ArrayList<String> serviceEmail = new ArrayList<String>();
	public static ArrayList<String> serviceId = new ArrayList<String>();

	JSONArray jsonArray = null;

	/**
	 * Holds the reply of whichever task ran last; both onPostExecute methods decide success from
	 * it.
	 */
	public static String jsonStr;
	public static boolean fnf = false;
	private LoginTask loginTask;
	private SendTask sendTask;
	private Context c;
	private String type;
	private ProgressBar sendSpinner;

	private String serviceUrl;

	public static String serviceTitleForm;

	/**
	 * Stores main as c so writeToFile can open services.txt through it. Only the first argument is
	 * read by the task, and only to print it.
	 */
	public void LoginService(String login, String pass, Context main) {

		serviceUrl = DalroTorApplication.getAmazonServerUrlWithServices();
		clearData();
		c = main;
		jsonStr = null;
		loginTask = new LoginTask();

		loginTask.execute(login, pass);

	}

	/**
	 * title is kept in serviceTitleForm as the analytics label after sending. type selects which
	 * endpoint receives the form. sendSpinner is the calling screen's, shown while sending.
	 */
	public void SendData(String name, String email, String date,
			String comment, String id, String title, String type, Context main,
			ProgressBar sendSpinner) {

		serviceUrl = DalroTorApplication.getAmazonServerUrlWithServices();
		jsonStr = null;
		c = main;
		// Static, so the analytics label is whatever title the most recent SendData call set.
		serviceTitleForm = title;
		this.type = type;
		this.sendSpinner = sendSpinner;
		sendTask = new SendTask();

		sendTask.execute(name, email, date, comment, id);

	}

	private class LoginTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... arg0) {

			jsonStr = null;

			String log = arg0[0];

			System.out.println("LOGIN: " + log);

			try {
				String url = serviceUrl + "/?q="
						+ URLEncoder.encode("{\"Service_getActive\":{}}",
								"UTF-8");
				ServiceHandler sh = new ServiceHandler();
				jsonStr = sh.makeServiceCall(url, 1);
				System.out.println("STR:" + jsonStr);
				// Cache a fresh response, fall back to the cached one when offline. A fresh
				// response is parsed even when the cache write fails.
				if (jsonStr != null) {
					writeToFile(jsonStr);
					fnf = false;
				} else
					jsonStr = readFromFile();

				// fnf is false after a fresh response or a successful read of services.txt. Parsing
				// is skipped when neither the network nor the cache gave data.
				if (!fnf) {
					// A successful read of an empty services.txt leaves jsonStr as an empty
					// string. The constructor then throws a JSONException, caught below, and the
					// lists stay empty.
					JSONObject jsonObj = new JSONObject(jsonStr);
					String services = jsonObj.optString("Service_getActive");
					JSONArray servicesArray = new JSONArray(services);
					int servicesArraySize = servicesArray.length();
					for (int i = 0; i < servicesArraySize; i++) {
						JSONObject c = servicesArray.getJSONObject(i);
						String title = c.optString("title");
						String description = c.optString("description");
						String email = c.optString("email");
						String image = c.optString("image");
						String id = c.optString("service_id");
						c.optString("images");

						serviceTitle.add(title);
						serviceDescription.add(description);
						serviceImage.add(image);
						serviceEmail.add(email);
						serviceId.add(id);
					}
				} else {
					System.out.println("NO DATA AVAILABLE");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// firstLoad turns true when no reply text is held. The screen is redrawn only when at
			// least one service was parsed, so an empty or unparsable reply leaves both firstLoad
			// and the screen unchanged.
			if (jsonStr == null) {
				ServicesActivity.firstLoad = true;
			} else if (serviceTitle.size() != 0) {
				ServicesActivity.firstLoad = false;
				((ServicesActivity) ServicesActivity.c).populateView();
			}

		}
	};

	private class SendTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so SendData must have been given a
			// non-null spinner.
			sendSpinner.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... arg0) {

			jsonStr = null;

			String name = arg0[0];
			String email = arg0[1];
			String date = arg0[2];
			String message = arg0[3];
			String id = arg0[4];

			try {
				ServiceHandler sh = new ServiceHandler();
				// type is compared with the localized services string resource, so callers must
				// pass that exact text. Every field goes through JSONObject.quote, which adds the
				// surrounding quotes and escapes the content: a name a"b becomes "a\"b", keeping
				// the query valid JSON.
				String url;
				// Services go to the service mail endpoint, anything else is an event contact
				if (type.equals(c.getResources().getString(R.string.services)))
					url = serviceUrl
							+ "/?q="
							+ URLEncoder
									.encode("{\"ServiceMail_create\":{\"service_id\":"
											+ JSONObject.quote(id)
											+ ",\"name\":"
											+ JSONObject.quote(name)
											+ ",\"contact\":"
											+ JSONObject.quote(email)
											+ ",\"date\":"
											+ JSONObject.quote(date)
											+ ",\"comments\":"
											+ JSONObject.quote(message) + "}}", "UTF-8");
				else
					url = serviceUrl
							+ "/?q="
							+ URLEncoder.encode("{\"Event_contact\":{"
									+ "\"event_id\":" + JSONObject.quote(id) + ","
									+ "\"name\":" + JSONObject.quote(name) + ","
									+ "\"email\":" + JSONObject.quote(email) + ","
									+ "\"date\":" + JSONObject.quote(date) + ","
									+ "\"message\":" + JSONObject.quote(message)
									+ "}}", "UTF-8");
				// The reply's content is not inspected, so any non-null reply counts as a
				// successful send below.
				jsonStr = sh.makeServiceCall(url, 1);

				System.out.println("url: " + url);
				System.out.println("JSON: " + jsonStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (jsonStr != null) {
				// A NullPointerException from the tracker is swallowed, so the spinner below is
				// still hidden.
				try {
					Toast.makeText(c,
							c
									.getString(R.string.send_success),
							Toast.LENGTH_LONG).show();
					NauRecyclerActivity.t
							.send(new HitBuilders.EventBuilder()
									.setCategory("Contact form")
									.setAction("Form sent")
									.setLabel(serviceTitleForm).build());
				} catch (NullPointerException e) {

				}
			} else {
				Toast.makeText(c, c.getString(R.string.send_failure),
						Toast.LENGTH_LONG).show();
			}
			// The spinner is hidden after success and failure alike.
			sendSpinner.setVisibility(View.GONE);
		}
	};

	/**
	 * Writes through the context the load was given while readFromFile opens through
	 * ServicesActivity's. Both resolve to the app's private services.txt.
	 */
	private void writeToFile(String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					c.openFileOutput("services.txt",
							Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
			fnf = false;
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
			// LoginTask sets fnf back to false right after this call, so a failed write does not
			// stop the fresh reply from being parsed.
			fnf = true;
		}
	}

	/**
	 * Opens the file through ServicesActivity's static context and joins its lines without
	 * separators. A missing file sets fnf true; another IOException leaves fnf as it was. Both
	 * return an empty string.
	 */
	private String readFromFile() {

		String ret = "";

		try {
			InputStream inputStream = ServicesActivity.c
					.openFileInput("services.txt");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
				fnf = false;
			}
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
			fnf = true;
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}

		return ret;
	}

	/**
	 * serviceImages is cleared here as well, keeping all six lists empty before a new load.
	 */
	private void clearData() {
		serviceTitle.clear();
		serviceDescription.clear();
		serviceImage.clear();
		serviceImages.clear();
		serviceEmail.clear();
		serviceId.clear();
	}
}
