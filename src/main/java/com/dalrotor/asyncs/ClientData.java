/*
 * Loads home-screen content (headers, news and issues) from one combined service query on a
 * background AsyncTask and publishes it in static lists that other screens read by index.
 * LoginService and ResumeService clear those lists and start a LoginTask. The task fetches the
 * query, writes it to or reads it from the private file config.txt, and parses three sections.
 * Back on the UI thread it calls into NativeActivity or StartupActivity. The resume field decides
 * which activity's static context is used for file access and for that callback, and fnf records
 * whether config.txt could be written or read.
 */
package com.dalrotor.asyncs;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.NativeActivity;
import com.dalrotor.activity.StartupActivity;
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

public class ClientData {

	/**
	 * The four header lists are parallel: index i in each belongs to the same header entry, and
	 * the news and issue lists follow the same rule within their own group.
	 */
	public static ArrayList<String> headerPhoneImg = new ArrayList<String>();
	public static ArrayList<String> headerTabletImg = new ArrayList<String>();
	public static ArrayList<String> headerId = new ArrayList<String>();
	public static ArrayList<String> headerLink = new ArrayList<String>();

	public static ArrayList<String> newsId = new ArrayList<String>();
	public static ArrayList<String> newsTitle = new ArrayList<String>();
	public static ArrayList<String> newsDescription = new ArrayList<String>();
	public static ArrayList<String> newsImg = new ArrayList<String>();

	public static ArrayList<String> issueId = new ArrayList<String>();
	public static ArrayList<String> issueFilename = new ArrayList<String>();
	public static ArrayList<String> issueSampleFilename = new ArrayList<String>();
	public static ArrayList<String> issueThumbnail = new ArrayList<String>();
	public static ArrayList<String> issueTitle = new ArrayList<String>();
	public static ArrayList<String> issueSubtitle = new ArrayList<String>();
	public static ArrayList<String> issueDescription = new ArrayList<String>();
	public static ArrayList<Integer> issueFileSize = new ArrayList<Integer>();
	JSONArray jsonArray = null;
	private LoginTask loginTask;
	private String jsonStr = null;
	private String resume = "";
	/**
	 * Set true when config.txt cannot be written or read and false on success; onPostExecute uses
	 * it to choose between moving on from startup and offering a reconnect.
	 */
	public static boolean fnf = false;
	private String serviceUrl;

	/**
	 * Clears the shared lists first, so a new load never appends to the previous one. Both
	 * arguments reach doInBackground, but only the first is read there.
	 */
	public void LoginService(String login, String pass, Context c) {

		serviceUrl = DalroTorApplication.getAmazonServerUrlWithServices();
		clearArrays();
		jsonStr = null;
		loginTask = new LoginTask();

		resume = login;

		loginTask.execute(login, pass);

	}

	/**
	 * Passes a single argument, so in doInBackground arg0[0] is this login value; the value
	 * "resume" makes the task parse the cached config.txt instead of the network reply.
	 */
	public void ResumeService(String login, Context c) {

		serviceUrl = "http://services.example/admin/srv3/";
		clearArrays();
		jsonStr = null;
		resume = login;
		loginTask = new LoginTask();

		loginTask.execute(login);

	}

	private class LoginTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// If StartupActivity.c holds nothing, the NullPointerException is swallowed so the
			// background work still starts.
			try {
				System.out.println("string: " + resume);
				if (resume == "") {
					((StartupActivity) StartupActivity.c).getSpinner();
				}
			} catch (NullPointerException e) {

			}
		}

		@Override
		protected Void doInBackground(String... arg0) {

			jsonStr = null;
			// Overwrites resume with the first argument, which then drives both the cache branch
			// below and the activity chosen for file access and the final callback.
			resume = arg0[0];

			try {
				ServiceHandler sh = new ServiceHandler();
				// A single request asks for four sections. Only Headers_getActive,
				// News_getForDevice and Issues_getUpdated are parsed below. URL-encoding the JSON
				// keeps its braces and quotes valid inside the q parameter.
				String url = serviceUrl
						+ "/?q="
						+ URLEncoder
								.encode("{\"Settings_getIssuesSort\":[],\"Headers_getActive\":{\"lang\":null},\"News_getForDevice\":[{\"devicetoken\":\"\"}],\"Issues_getUpdated\":[{\"issues\":[]}]}",
										"UTF-8");
				// The request is made even on resume; its reply is then dropped in favour of the
				// cached file.
				jsonStr = sh.makeServiceCall(url, 1);
				// On resume the cached config is used; otherwise the fresh response is cached,
				// falling back to the cache when the request fails
				if (resume.equals("resume"))
					jsonStr = readFromFile();
				else if (jsonStr != null)
					writeToFile(jsonStr);
				else
					jsonStr = readFromFile();

				// When the cache is missing, readFromFile returns an empty string rather than
				// null, so this check passes. new JSONObject("") then throws a JSONException,
				// which is caught below, and the lists stay empty while fnf is true.
				if (jsonStr != null) {
					System.out.println("JSONSTR: " + jsonStr);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String headers = jsonObj.optString("Headers_getActive");
					// optString returns the section as JSON text, or an empty string if the key is
					// absent, and that text is parsed again as an array. A missing section
					// therefore throws and skips every section after it.
					JSONArray headersArray = new JSONArray(headers);
					int headersArraySize = headersArray.length();
					for (int i = 0; i < headersArraySize; i++) {
						JSONObject c = headersArray.getJSONObject(i);

						String phoneImg = c.optString("phone_image");
						String tabletImg = c.optString("tablet_image");
						String id = c.optString("header_id");
						String link = c.optString("link");

						headerPhoneImg.add(phoneImg);
						headerTabletImg.add(tabletImg);
						headerId.add(id);
						headerLink.add(link);
					}

					String news = jsonObj.optString("News_getForDevice");
					JSONArray newsArray = new JSONArray(news);
					int newsArraySize = newsArray.length();
					for (int i = 0; i < newsArraySize; i++) {
						JSONObject c = newsArray.getJSONObject(i);

						String id = c.optString("news_id");
						String title = c.optString("title");
						String description = c.optString("description");
						String image = c.optString("image");

						newsId.add(id);
						newsTitle.add(title);
						newsDescription.add(description);
						newsImg.add(image);

						System.out.println("--> " + title);
						System.out.println("--> " + description);
						System.out.println("--> " + image);
					}

					String issues = jsonObj.optString("Issues_getUpdated");
					JSONArray issuesArray = new JSONArray(issues);
					int issuesArraySize = issuesArray.length();
					for (int i = 0; i < issuesArraySize; i++) {
						JSONObject c = issuesArray.getJSONObject(i);

						String id = c.optString("issue_id");
						String file = c.optString("filename");
						String sample = c.optString("sampleFilename");
						String thumb = c.optString("thumbnail");
						String title = c.optString("title");
						String subtitle = c.optString("subtitle");
						String description = c.optString("description");

						System.out.println("LENGTH: " + file.length());
						// Issues with an empty filename are left out, so list indexes can differ
						// from positions in the reply: three issues where the second has no
						// filename give two entries, and the third lands at index 1.
						if (file.length() > 0) {
							issueId.add(id);
							issueFilename.add(file);
							issueSampleFilename.add(sample);
							issueThumbnail.add(thumb);
							issueTitle.add(title);
							issueSubtitle.add(subtitle);
							issueDescription.add(description);
						}

					}
				}
			} catch (JSONException e) {
				// Any parse failure ends the whole parse, and entries added before it stay in the
				// lists.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("FNF: " + fnf);
			System.out.println("JSON: " + jsonStr);
			// After a resume load the native screen redraws from the lists. Otherwise the startup
			// screen goes on to the native screen unless fnf reports a cache failure, in which
			// case it offers a reconnect.
			if (resume != "") {
				((NativeActivity) NativeActivity.c).populateView();
			} else {
				if (!fnf) {
					((StartupActivity) StartupActivity.c).startNative();
				} else {
					((StartupActivity) StartupActivity.c).getReconnect();
				}
			}
		}
	};

	/**
	 * Replaces config.txt in app-private storage, through the native or the startup context
	 * depending on resume.
	 */
	private void writeToFile(String data) {
		try {
			OutputStreamWriter outputStreamWriter;
			if (resume != "") {
				outputStreamWriter = new OutputStreamWriter(
						NativeActivity.c.openFileOutput("config.txt",
								Context.MODE_PRIVATE));
			} else {
				outputStreamWriter = new OutputStreamWriter(
						StartupActivity.c.openFileOutput("config.txt",
								Context.MODE_PRIVATE));
			}
			outputStreamWriter.write(data);
			outputStreamWriter.close();
			fnf = false;
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
			fnf = true;
		}
	}

	/**
	 * Reads the lines of config.txt and joins them without separators, which leaves the JSON
	 * meaning unchanged. On any failure it returns an empty string.
	 */
	private String readFromFile() {

		String ret = "";

		try {
			InputStream inputStream;
			if (resume != "") {
				inputStream = NativeActivity.c.openFileInput("config.txt");
			} else {
				inputStream = StartupActivity.c.openFileInput("config.txt");
			}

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
			Log.e("activity", "File not found: " + e.toString());
			jsonStr = null;
			fnf = true;
		} catch (IOException e) {
			Log.e("activity", "Can not read file: " + e.toString());
			jsonStr = null;
			fnf = true;
		} catch (NullPointerException e) {
			// A NullPointerException, such as a missing activity context, starts a new
			// LoginService with login "error". That clears the shared lists and launches another
			// task, and this call still returns an empty string.
			LoginService("error", "", NativeActivity.c);
		}

		return ret;
	}

	/**
	 * Clears every list except issueFileSize.
	 */
	public void clearArrays() {
		headerPhoneImg.clear();
		headerTabletImg.clear();
		headerId.clear();
		headerLink.clear();
		issueId.clear();
		issueFilename.clear();
		issueSampleFilename.clear();
		issueThumbnail.clear();
		issueTitle.clear();
		issueSubtitle.clear();
		issueDescription.clear();
		newsId.clear();
		newsTitle.clear();
		newsDescription.clear();
		newsImg.clear();
	}
}
