/*
 * Downloads one combined JSON payload of app content, keeps a copy in a private file, parses it
 * into public static lists and model objects, and then opens the next screen or shows an exit
 * dialog. LoginService resets the shared lists, stores the context and starts LoginTask. Its
 * background step fetches or reads the payload and fills the lists section by section, and its
 * UI-thread step decides what to show from the parsed issues. The static lists are state shared
 * with the rest of the app, so each load clears them before refilling them. writeToFile and
 * readFromFile store a non-null response and read it back when the network call returns null or a
 * resume start is requested.
 */
package com.dalrotor.asyncs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.BigCoverActivity;
import com.dalrotor.activity.StartupActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.database.ServiceHandler;
import com.dalrotor.model.CoursesModel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parsed data lives in static fields, so two instances share and overwrite the same lists;
 * only the fields that drive one load are per instance.
 */
public class CannonData {

	/**
	 * Set by LoginService and used by the task for string resources, the cache file, model
	 * construction, the intent and the dialog; the dialog's exit button casts it to Activity, so
	 * it must be one.
	 */
	private Context context;

	JSONArray jsonArray = null;

	/**
	 * Raw payload, assigned on the background thread and printed in onPostExecute; readFromFile
	 * sets it to null on a read failure, but its empty return value then overwrites that.
	 */
	private String jsonStr = null;

	/**
	 * Start mode, taken from the first task argument; the value "resume" makes the task parse the
	 * cached file instead of the fresh response.
	 */
	private String resume = "";

	private String loadApp = "";

	/**
	 * True after the most recent read or write of the cache file failed, false after one
	 * succeeded; here it is only printed.
	 */
	public static boolean fnf = false;

	/**
	 * Reset to false at the start of every background run and printed in onPostExecute.
	 */
	public static boolean startApp = false;

	/**
	 * Base address from DalroTorApplication, captured in LoginService before the task runs.
	 */
	private String serviceUrl;

	/**
	 * Localized section labels in the order news, places, services, events, YouTube, issues, each
	 * added only when its JSON array is non-empty; the first entry picks the screen type in
	 * onPostExecute.
	 */
	public static ArrayList<String> categoriesArray = new ArrayList<String>();

	// HEADERS

	public static ArrayList<String> headerPhoneImg = new ArrayList<String>();
	/**
	 * Header fields in four parallel lists: entry i of each list comes from the i-th header
	 * object. Headers get no model object and add no category label.
	 */
	public static ArrayList<String> headerTabletImg = new ArrayList<String>();
	public static ArrayList<String> headerId = new ArrayList<String>();
	public static ArrayList<String> headerLink = new ArrayList<String>();

	// NEWS

	public static ArrayList<String> newsId = new ArrayList<String>();
	/**
	 * News fields in parallel lists indexed like the JSON array; newsArray holds one model per
	 * entry built from the same index.
	 */
	public static ArrayList<String> newsTitle = new ArrayList<String>();
	public static ArrayList<String> newsDescription = new ArrayList<String>();
	public static ArrayList<String> newsSmallDescription = new ArrayList<String>();
	public static ArrayList<String> newsImg = new ArrayList<String>();
	public static ArrayList<String> newsPublishDate = new ArrayList<String>();
	public static ArrayList<String> newsLink = new ArrayList<String>();

	/**
	 * Each model here has its type set to the localized news label and a one-element image list.
	 */
	public static ArrayList<CoursesModel> newsArray = new ArrayList<CoursesModel>();

	// SERVICES

	public static ArrayList<String> serviceId = new ArrayList<String>();
	/**
	 * Service fields kept parallel to the JSON array, so serviceId.get(i) and the others describe
	 * the same entry.
	 */
	public static ArrayList<String> serviceTitle = new ArrayList<String>();
	public static ArrayList<String> serviceDescription = new ArrayList<String>();
	public static ArrayList<String> serviceSmallDescription = new ArrayList<String>();
	public static ArrayList<String> serviceImg = new ArrayList<String>();

	public static ArrayList<String> serviceType = new ArrayList<String>();

	/**
	 * Models for services, each with the images taken from that service's images array.
	 */
	public static ArrayList<CoursesModel> servicesArray = new ArrayList<CoursesModel>();

	// EVENTS

	public static ArrayList<String> eventId = new ArrayList<String>();
	/**
	 * Event fields are appended for every event in the array, including those later dropped by the
	 * date check, so these lists can be longer than eventArray and their index does not match it.
	 */
	public static ArrayList<String> eventTitle = new ArrayList<String>();
	public static ArrayList<String> eventDescription = new ArrayList<String>();
	public static ArrayList<String> eventImg = new ArrayList<String>();
	public static ArrayList<String> eventSmallDescription = new ArrayList<String>();
	public static ArrayList<String> eventFrom = new ArrayList<String>();
	public static ArrayList<String> eventTo = new ArrayList<String>();
	public static ArrayList<String> eventEmail = new ArrayList<String>();
	public static ArrayList<String> eventType = new ArrayList<String>();

	/**
	 * Only events whose start date is today or later; each model's publish date is the raw from
	 * value.
	 */
	public static ArrayList<CoursesModel> eventArray = new ArrayList<CoursesModel>();

	// YOUTUBE

	public static ArrayList<String> youtubeId = new ArrayList<String>();
	/**
	 * YouTube fields parallel to the JSON array; youtubeImg gets an empty string when a post has
	 * no image so the index still lines up.
	 */
	public static ArrayList<String> youtubeTitle = new ArrayList<String>();
	public static ArrayList<String> youtubeDescription = new ArrayList<String>();
	public static ArrayList<String> youtubeImg = new ArrayList<String>();
	public static ArrayList<String> youtubePublishDate = new ArrayList<String>();
	public static ArrayList<String> youtubeUrl = new ArrayList<String>();

	/**
	 * Models for YouTube posts; their small description repeats the full description.
	 */
	public static ArrayList<CoursesModel> youtubeArray = new ArrayList<CoursesModel>();

	// PLACES

	public static ArrayList<String> placeId = new ArrayList<String>();
	/**
	 * Place fields parallel to the JSON array, one entry per place, read back by index when the
	 * place model is built.
	 */
	public static ArrayList<String> placeTitle = new ArrayList<String>();
	public static ArrayList<String> placeDescription = new ArrayList<String>();
	public static ArrayList<String> placeSmallDescription = new ArrayList<String>();
	public static ArrayList<String> placeImg = new ArrayList<String>();
	public static ArrayList<String> placeAddress = new ArrayList<String>();
	public static ArrayList<String> placePhone = new ArrayList<String>();
	public static ArrayList<String> placeFax = new ArrayList<String>();
	public static ArrayList<String> placeEmail = new ArrayList<String>();
	public static ArrayList<String> placeUrl = new ArrayList<String>();
	public static ArrayList<String> placeSchedule = new ArrayList<String>();
	public static ArrayList<String> placeOpening = new ArrayList<String>();
	public static ArrayList<String> placeClose = new ArrayList<String>();
	public static ArrayList<String> placeType = new ArrayList<String>();
	public static ArrayList<String> placeTabInfo = new ArrayList<String>();
	public static ArrayList<String> placeTabDetails = new ArrayList<String>();
	public static ArrayList<String> placeTabImages = new ArrayList<String>();
	public static ArrayList<String> placeTabNearbyImages = new ArrayList<String>();
	public static ArrayList<String> placeTabContacts = new ArrayList<String>();

	public static ArrayList<String> placeNearbyImages = new ArrayList<String>();

	/**
	 * Models for places, each carrying its own images, nearby images with titles and owners, and
	 * at most one type name.
	 */
	public static ArrayList<CoursesModel> placeArray = new ArrayList<CoursesModel>();

	// ISSUES

	public static ArrayList<String> issueId = new ArrayList<String>();
	/**
	 * Issue fields hold only issues that have a filename, so their index is the position among
	 * kept issues, not in the JSON array.
	 */
	public static ArrayList<String> issueFilename = new ArrayList<String>();
	public static ArrayList<String> issueSampleFilename = new ArrayList<String>();
	public static ArrayList<String> issueThumbnail = new ArrayList<String>();
	public static ArrayList<String> issueTitle = new ArrayList<String>();
	public static ArrayList<String> issueSubtitle = new ArrayList<String>();
	public static ArrayList<String> issueDescription = new ArrayList<String>();
	public static ArrayList<String> issueSmallDescription = new ArrayList<String>();
	public static ArrayList<Integer> issueFileSize = new ArrayList<Integer>();
	/**
	 * Distinct issue type descriptions across all kept issues, sorted descending ignoring case
	 * after the issue loop.
	 */
	public static ArrayList<String> issueType = new ArrayList<String>();

	/**
	 * Models for kept issues, in JSON order.
	 */
	public static ArrayList<CoursesModel> issuesArray = new ArrayList<CoursesModel>();

	/**
	 * Task from the latest LoginService call; a new one is created each call because an AsyncTask
	 * instance can be executed only once.
	 */
	private LoginTask loginTask;

	/**
	 * Starts a load: resets shared state, records the mode and context, and runs LoginTask with
	 * the start mode and password as its two arguments. Call it on the UI thread, as
	 * AsyncTask.execute requires.
	 */
	public void LoginService(String resume, String password, Context context) {

		serviceUrl = DalroTorApplication.getAmazonServerUrlWithServices();

		// Empties the static lists up front so no data from an earlier load remains while this one
		// runs.
		clearArrays();

		jsonStr = null;

		loginTask = new LoginTask();

		this.resume = resume;

		this.context = context;

		loginTask.execute(new String[] { resume, password });
	}

	/**
	 * Fetches or reads the payload on a background thread, parses it into the static lists, and on
	 * the UI thread opens the cover screen or an exit dialog.
	 */
	private class LoginTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Failures in fetch and parse are caught and logged, and the method returns null;
		 * onPostExecute judges the outcome only by whether issuesArray gained entries.
		 */
		@Override
		protected Void doInBackground(String... arg0) {
			startApp = false;

			try {
				if (startApp) {
					jsonStr = readFromFile();
				} else {
					jsonStr = null;
					resume = arg0[0];
					// The query asks the server for eight calls at once, with an empty device
					// token for news and an empty issue list for issues; URLEncoder escapes the
					// quotes, braces and colons so the JSON fits in the q parameter.
					String url = serviceUrl
							+ "/?q="
							+URLEncoder.encode("{\"Settings_getIssuesSort\":[],\"Service_getActive\":{},\"Place_getActive\":{},\"Headers_getActive\":{\"lang\":null},"+
					"\"News_getForDevice\":[{\"devicetoken\":\"\"}],\"Event_getActive\":{},\"Youtube_getPosts\":{},\"Issues_getUpdated\":[{\"issues\":[]}]}",
							"UTF-8");
					
					ServiceHandler sh = new ServiceHandler();

					// The network call is made in both modes; in resume mode its result is
					// replaced just below by the cached copy.
					jsonStr = sh.makeServiceCall(url, 1);
					System.out.println("----> " + url);
					// Resume reads the cache; otherwise a non-null response replaces the cache and
					// a null one falls back to it. If the cache is missing, readFromFile returns
					// an empty string, the JSONObject constructor then throws, and nothing is
					// parsed.
					if (resume.equals("resume")) {
						jsonStr = readFromFile();
					} else {
						if (jsonStr != null) {
							writeToFile(jsonStr);
						} else {
							jsonStr = readFromFile();
						}
					}
				}

				// Only null is screened here; an empty string passes and fails in the JSONObject
				// constructor instead.
				if (jsonStr != null) {

					// Cleared again right before parsing, because every section below only appends
					// to the static lists.
					clearArrays();

					System.out.println("JSONSTR: " + jsonStr);

					JSONObject jsonObj = new JSONObject(jsonStr);

					// HEADERS

					String headers = jsonObj.optString("Headers_getActive");

					// optString turns the nested array back into text, which is parsed again
					// below; a missing key gives an empty string and skips the section, while text
					// that is not an array throws and ends the whole parse.
					if (headers.length() > 0) {

						JSONArray headersArray = new JSONArray(headers);

						// loop through all HEADERS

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
					}

					// NEWS

					String news = jsonObj.optString("News_getForDevice");

					if (news.length() > 0) {

						JSONArray newsJSONArray = new JSONArray(news);

						// loop through all NEWS

						int newsArraySize = newsJSONArray.length();

						// The news label is added once, before any item is parsed, and only when
						// at least one item exists.
						if (newsArraySize > 0) {
							categoriesArray.add(context.getResources()
									.getString(R.string.news));
						}

						for (int i = 0; i < newsArraySize; i++) {

							// News carries a single image, so this list holds only image_large.
							ArrayList<String> productImages = new ArrayList<String>();

							CoursesModel course = new CoursesModel(context);

							JSONObject c = newsJSONArray.getJSONObject(i);

							String id = c.optString("news_id");
							String title = c.optString("title");
							String description = c.optString("description");
							String smallDescription = c
									.optString("small_description");
							String image = c.optString("image_large");
							String date = c.optString("date");
							String link = c.optString("link");

							newsId.add(id);
							newsTitle.add(title);
							newsDescription.add(description);
							newsSmallDescription.add(smallDescription);
							newsImg.add(image);
							newsPublishDate.add(date);
							newsLink.add(link);

							// logic to add data to course

							productImages.add(image);

							// get(i) is valid because each of the seven news lists received
							// exactly one element for this i just above.
							course.setCourseId(newsId.get(i));
							course.setTitle(newsTitle.get(i));
							// Each model gets its text both as fields and on its own title and
							// description views; the description is rendered from HTML.
							course.getCourseTitleTv().setText(newsTitle.get(i));
							course.setDescription(newsDescription.get(i));
							course.setSmallDescription(newsSmallDescription
									.get(i));
							course.getCourseDescriptionTv().setText(
									Html.fromHtml(newsDescription.get(i)));
							course.setCourseImgUrl(newsImg.get(i));
							course.setPublishDate(newsPublishDate.get(i));
							course.setImagesArray(productImages);
							course.setLink(newsLink.get(i));
							course.setType(context.getResources().getString(
									R.string.news));

							newsArray.add(course);
						}
					}

					// PLACES

					String places = jsonObj.optString("Place_getActive");

					if (places.length() > 0) {
						if (places.length() > 0) {

							JSONArray placesArray = new JSONArray(places);

							// loop through all PLACES

							int placesArraySize = placesArray.length();

							if (placesArraySize > 0) {
								categoriesArray.add(context.getResources()
										.getString(R.string.places));
							}

							for (int i = 0; i < placesArraySize; i++) {

								ArrayList<String> productImages = new ArrayList<String>();
								ArrayList<String> productNearbyImages = new ArrayList<String>();
								ArrayList<String> productNearbyImagesTitle = new ArrayList<String>();
								ArrayList<String> productNearbyImagesOwner = new ArrayList<String>();

								ArrayList<String> productTypes = new ArrayList<String>();

								CoursesModel course = new CoursesModel(context);

								JSONObject c = placesArray.getJSONObject(i);

								String id = c.optString("place_id");
								String title = c.optString("title");
								String description = c.optString("description");
								String image = c.optString("image");
								String images = c.optString("images");
								String smallDescription = c
										.optString("small_description");
								String address = c.optString("address");
								String phone = c.optString("phone");
								String fax = c.optString("fax");
								String email = c.optString("email");
								String url = c.optString("url");
								String schedule = c.optString("schedule");
								String opening = c.optString("opening");
								String close = c.optString("close");
								String tabInfo = c.optString("tab_info");
								String tabDetails = c.optString("tab_details");
								String tabImages = c.optString("tab_images");
								String tabNearbyImages = c
										.optString("tab_nearby_images");
								String tabContacts = c.optString("tab_contacts");

								String type = c.optString("type");

								String nearbyImages = c.optString("nearby_images");

								placeId.add(id);
								placeTitle.add(title);
								placeDescription.add(description);
								placeSmallDescription.add(smallDescription);
								placeImg.add(image);
								placeAddress.add(address);
								placePhone.add(phone);
								placeFax.add(fax);
								placeEmail.add(email);
								placeUrl.add(url);
								placeSchedule.add(schedule);
								placeOpening.add(opening);
								placeClose.add(close);
								placeTabInfo.add(tabInfo);
								placeTabDetails.add(tabDetails);
								placeTabImages.add(tabImages);
								placeTabNearbyImages.add(tabNearbyImages);
								placeTabContacts.add(tabContacts);

								// nearby_images must hold a JSON array text; if the key is
								// missing, optString gives an empty string, the JSONArray
								// constructor throws, and parsing stops for this and every later
								// section.
								JSONArray placeNearbyImagesArray = new JSONArray(
										nearbyImages);

								int placeNearbyImagesArraySize = placeNearbyImagesArray
										.length();

								// Three parallel lists per place: entry j of images, titles and
								// owners comes from the same nearby-image object.
								for (int j = 0; j < placeNearbyImagesArraySize; j++) {

									JSONObject imgObj = placeNearbyImagesArray
											.getJSONObject(j);

									String nearbyImg = imgObj
											.optString("image");
									imgObj.optString("place_id");
									imgObj.optString("place_nearby_image_id");

									String serviceImgTitle = imgObj.optString("photo_title");
									String serviceImagesOwner = imgObj.optString("owner_name");

									productNearbyImages.add(nearbyImg);
									productNearbyImagesTitle.add(serviceImgTitle);
									productNearbyImagesOwner.add(serviceImagesOwner);

								}

								// IMAGES

								JSONArray serviceImagesArray = new JSONArray(
										images);

								int serviceImagesArraySize = serviceImagesArray
										.length();

								// images follows the same rule as nearby_images: it must parse as
								// an array, even an empty one.
								for (int j = 0; j < serviceImagesArraySize; j++) {
									JSONObject imgObj = serviceImagesArray
											.getJSONObject(j);

									String serviceImg = imgObj
											.optString("image");

									productImages.add(serviceImg);
								}

								// TYPES

								if (type.length() > 0) {
									// type holds a single JSON object, so a place gets at most one
									// type name, taken from its name field.
									JSONObject imgObj = new JSONObject(type);

									String serviceType = imgObj
											.optString("name");

									System.out.println("servicetypename: "
											+ serviceType);

									productTypes.add(serviceType);
								}

								// With an empty images array the main image becomes the only
								// gallery entry, so a place's gallery always has at least one
								// element.
								if (productImages.size() < 1) {
									productImages.add(image);
								}

								course.setCourseId(placeId.get(i));
								course.setTitle(placeTitle.get(i));
								course.getCourseTitleTv()
										.setText(placeTitle.get(i));
								course.setDescription(placeDescription.get(i));
								course.getCourseDescriptionTv().setText(
										Html.fromHtml(placeDescription.get(i)));
								course.setCourseImgUrl(placeImg.get(i));
								course.setImagesArray(productImages);
								course.setSmallDescription(placeSmallDescription
										.get(i));
								course.setAddress(placeAddress.get(i));
								course.setPhone(placePhone.get(i));
								course.setFax(placeFax.get(i));
								course.setEmail(placeEmail.get(i));
								course.setUrl(placeUrl.get(i));
								course.setSchedule(placeSchedule.get(i));
								course.setOpening(placeOpening.get(i));
								course.setClose(placeClose.get(i));
								course.setTabContacts(placeTabContacts.get(i));
								course.setTabDetails(placeTabDetails.get(i));
								course.setTabImages(placeTabImages.get(i));
								course.setTabNearbyImages(placeTabNearbyImages
										.get(i));
								course.setTabInfo(placeTabInfo.get(i));
								course.setNearbyImagesArray(productNearbyImages);
								course.setNearbyImagesTitleArray(productNearbyImagesTitle);
								course.setNearbyImagesOwnerArray(productNearbyImagesOwner);
								course.setType(context.getResources()
										.getString(R.string.places));
								course.setProductTypeArray(productTypes);

								placeArray.add(course);
							}
						}
					}

					// SERVICES

					String service = jsonObj.optString("Service_getActive");

					if (service.length() > 0) {

						JSONArray serviceArray = new JSONArray(service);

						// loop through all SERVICES

						int serviceArraySize = serviceArray.length();

						if (serviceArraySize > 0) {
							categoriesArray.add(context.getResources()
									.getString(R.string.services));
						}

						for (int i = 0; i < serviceArraySize; i++) {

							ArrayList<String> productImages = new ArrayList<String>();

							CoursesModel course = new CoursesModel(context);

							JSONObject c = serviceArray.getJSONObject(i);

							String id = c.optString("service_id");
							String title = c.optString("title");
							String description = c.optString("description");
							String smallDescription = c
									.optString("small_description");
							String image = c.optString("image");

							String images = c.optString("images");

							serviceId.add(id);
							serviceTitle.add(title);
							serviceDescription.add(description);
							serviceSmallDescription.add(smallDescription);
							serviceImg.add(image);

							// IMAGES

							JSONArray serviceImagesArray = new JSONArray(
									images);

							int serviceImagesArraySize = serviceImagesArray
									.length();

							// A service with no gallery images keeps an empty list; unlike places,
							// the main image is not added as a fallback.
							for (int j = 0; j < serviceImagesArraySize; j++) {
								JSONObject imgObj = serviceImagesArray
										.getJSONObject(j);

								String serviceImg = imgObj.optString("image");

								productImages.add(serviceImg);
							}

							course.setCourseId(serviceId.get(i));
							course.setTitle(serviceTitle.get(i));
							course.getCourseTitleTv().setText(
									serviceTitle.get(i));
							course.setDescription(serviceDescription.get(i));
							course.setSmallDescription(serviceSmallDescription.get(i));
							course.getCourseDescriptionTv().setText(
									Html.fromHtml(serviceDescription.get(i)));
							course.setCourseImgUrl(serviceImg.get(i));
							course.setImagesArray(productImages);
							course.setType(context.getResources().getString(
									R.string.services));

							System.out.println("service images size: "
									+ course.getImagesArray().size());

							servicesArray.add(course);
						}
					}

					// EVENTS

					String events = jsonObj.optString("Event_getActive");

					if (events.length() > 0) {

						JSONArray eventsJSONArray = new JSONArray(events);

						// loop through all EVENTS

						int eventsArraySize = eventsJSONArray.length();

						// The events label depends on the raw count, so it is added even if the
						// date check below drops every event.
						if (eventsArraySize > 0) {
							categoriesArray.add(context.getResources()
									.getString(R.string.events));
						}

						for (int i = 0; i < eventsArraySize; i++) {

							ArrayList<String> productImages = new ArrayList<String>();
							ArrayList<String> productTypes = new ArrayList<String>();

							CoursesModel course = new CoursesModel(context);

							JSONObject c = eventsJSONArray.getJSONObject(i);

							String id = c.optString("event_id");
							String title = c.optString("title");
							String description = c.optString("description");
							String image = c.optString("image");
							String smallDescription = c.optString("small_description");
							String from = c.optString("from");
							String to = c.optString("to");
							String email = c.optString("email");

							// types is a JSON array of objects whose title fields become the
							// event's type names.
							String type = c.optString("types");

							eventId.add(id);
							eventTitle.add(title);
							eventDescription.add(description);
							eventImg.add(image);
							eventSmallDescription.add(smallDescription);
							eventFrom.add(from);
							eventTo.add(to);
							eventEmail.add(email);

							// IMAGES

							productImages.add(image);

							// TYPES

							if (type.length() > 0) {

								JSONArray serviceTypeArray = new JSONArray(type);

								int serviceTypeArraySize = serviceTypeArray
										.length();

								for (int j = 0; j < serviceTypeArraySize; j++) {
									JSONObject imgObj = serviceTypeArray
											.getJSONObject(j);

									String serviceType = imgObj
											.optString("title");

									System.out.println("event: " + serviceType);

									productTypes.add(serviceType);
								}
							}

							course.setCourseId(eventId.get(i));
							course.setTitle(eventTitle.get(i));
							course.getCourseTitleTv().setText(eventTitle.get(i));
							course.setDescription(eventDescription.get(i));
							course.setSmallDescription(eventSmallDescription.get(i));
							course.getCourseDescriptionTv().setText(
									Html.fromHtml(eventDescription.get(i)));
							course.setCourseImgUrl(eventImg.get(i));
							course.setImagesArray(productImages);
							course.setType(context.getResources().getString(
									R.string.events));
							course.setPublishDate(eventFrom.get(i));
							course.setProductTypeArray(productTypes);

							// only events starting today or later are added

							try {
								// Today is formatted and parsed back with the same pattern, giving
								// midnight of the current day in the default time zone, so only
								// calendar dates are compared.
								Date cDate = new Date();
								String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

								// from must hold at least ten characters in yyyy-MM-dd form. A
								// shorter value throws StringIndexOutOfBoundsException, which drops
								// the event like an unparsable date.
								String date = from.substring(0, 10);

								System.out.println("c ---> " + fDate);
								System.out.println("e ---> " + date);

								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");

								Date currentDate = format.parse(fDate);

								Date eventToDate = format.parse(date);

								// Example: an event whose from starts with today's date gives res
								// 0 and is kept even if its hour has passed; one starting with
								// yesterday's date gives a negative res and is dropped.
								int res = eventToDate.compareTo(currentDate);

								if (res < 0) {
									System.out
											.println("event not added to array");
								} else {
									eventArray.add(course);
								}

							} catch (ParseException e) {
								// An unparsable or short from value drops the event from
								// eventArray only; the field lists above already hold it.
								e.printStackTrace();
							} catch (StringIndexOutOfBoundsException e) {
								e.printStackTrace();
							}

						}
					}

					// YOUTUBE

					String youtube = jsonObj.optString("Youtube_getPosts");

					if (youtube.length() > 0) {

						JSONArray youtubeJSONArray = new JSONArray(youtube);

						// loop through all YOUTUBE posts

						int youtubeArraySize = youtubeJSONArray.length();

						if (youtubeArraySize > 0) {
							categoriesArray.add(context.getResources()
									.getString(R.string.youtube_tag));
						}

						for (int i = 0; i < youtubeArraySize; i++) {

							ArrayList<String> productImages = new ArrayList<String>();
							ArrayList<String> productTypes = new ArrayList<String>();

							CoursesModel course = new CoursesModel(context);

							JSONObject c = youtubeJSONArray.getJSONObject(i);

							String id = c.optString("youtube_id");
							String title = c.optString("title");
							String description = c.optString("description");
							String url = c.optString("url");
							String image = c.optString("image");
							String from = c.optString("date");

							youtubeId.add(id);
							youtubeTitle.add(title);
							youtubeDescription.add(description);
							youtubePublishDate.add(from);
							youtubeUrl.add(url);

							// IMAGES

							if (image.length() > 0) {
								// image holds a JSON object text whose url field becomes the
								// thumbnail address; a non-empty value that is not an object
								// throws and ends the parse.
								JSONObject imgObj = new JSONObject(image);

								String youtubeImgUrl = imgObj.optString("url");

								youtubeImg.add(youtubeImgUrl);

								productImages.add(image);
							} else {
								// Adding an empty string keeps youtubeImg aligned with i, which
								// youtubeImg.get(i) below relies on.
								youtubeImg.add("");
							}

							course.setCourseId(youtubeId.get(i));
							course.setTitle(youtubeTitle.get(i));
							course.getCourseTitleTv().setText(
									youtubeTitle.get(i));
							course.setDescription(youtubeDescription.get(i));
							course.setSmallDescription(youtubeDescription.get(i));
							course.getCourseDescriptionTv().setText(
									Html.fromHtml(youtubeDescription.get(i)));
							course.setCourseImgUrl(youtubeImg.get(i));
							course.setPublishDate(youtubePublishDate.get(i));
							course.setUrl(youtubeUrl.get(i));
							course.setImagesArray(productImages);
							course.setType(context.getResources().getString(
									R.string.youtube_tag));
							course.setProductTypeArray(productTypes);

							youtubeArray.add(course);

						}
					}

					// ISSUES

					String issues = jsonObj.optString("Issues_getUpdated");

					if (issues.length() > 0) {

						JSONArray issuesJSONArray = new JSONArray(issues);

						// loop through all ISSUES

						int issuesArraySize = issuesJSONArray.length();

						// The issues label is added when the array is non-empty, even if every
						// issue then lacks a filename.
						if (issuesArraySize > 0) {
							categoriesArray.add(context.getResources()
									.getString(R.string.issues));
						}

						for (int i = 0; i < issuesArraySize; i++) {

							ArrayList<String> productImages = new ArrayList<String>();
							ArrayList<String> productTypes = new ArrayList<String>();

							CoursesModel course = new CoursesModel(context);

							JSONObject c = issuesJSONArray.getJSONObject(i);

							String id = c.optString("issue_id");
							String file = c.optString("filename");
							String sample = c.optString("sampleFilename");
							String thumb = c.optString("image");
							String title = c.optString("title");
							String subtitle = c.optString("subtitle");
							String description = c.optString("description");
							String smallDescription = c.optString("small_description");

							String type = c.optString("type");

							// issues without a file are skipped
							if (file.length() > 0) {
								
								issueId.add(id);
								issueFilename.add(file);
								issueSampleFilename.add(sample);
								issueThumbnail.add(thumb);
								issueTitle.add(title);
								issueSubtitle.add(subtitle);
								issueDescription.add(description);
								issueSmallDescription.add(smallDescription);

								// Index of the issue just appended. Example: if issue 0 has no
								// filename and issue 1 has one, i is 1 but index is 0, where issue
								// 1's fields sit.
								int index = issueId.size() - 1;

								// IMAGES

								productImages.add(thumb);

								// TYPES

								if (type.length() > 0) {
									// type is a JSON object; its description field is both this
									// issue's type and a candidate for the shared issueType list.
									JSONObject imgObj = new JSONObject(type);

									String serviceType = imgObj
											.optString("description");

									productTypes.add(serviceType);

									// The description is added only if it is not already present,
									// so issueType keeps one copy of each value; the empty-list
									// branch performs the same add.
									if (issueType.size() > 0) {
										if (issueType.contains(serviceType)) {

										} else {
											System.out
													.println("servicetypename: "
															+ serviceType);
											issueType.add(serviceType);

										}
									} else {
										System.out.println("servicetypename: "
												+ serviceType);
										issueType.add(serviceType);
									}

								}

								course.setCourseId(issueId.get(index));
								course.setTitle(issueTitle.get(index));
								course.getCourseTitleTv().setText(
										issueTitle.get(index));
								course.setDescription(issueDescription.get(index));
								course.getCourseDescriptionTv().setText(
										Html.fromHtml(issueDescription.get(index)));
								course.setCourseImgUrl(issueThumbnail.get(index));
								course.setFileName(issueFilename.get(index));
								course.setSmallDescription(issueSmallDescription.get(index));
								course.setImagesArray(productImages);
								course.setType(context.getResources()
										.getString(R.string.issues));
								course.setProductTypeArray(productTypes);
								course.setSubtitle(issueSubtitle.get(index));

								issuesArray.add(course);
							}

						}

						// issue types in descending order, ignoring case
						Collections.sort(issueType, new Comparator<String>() {
							@Override
							public int compare(String str1, String str2) {
								// Comparing str2 to str1 reverses the natural order: for "alpha"
								// and "Beta" the sort yields "Beta" then "alpha".
								return str2.compareToIgnoreCase(str1);
							}
						});

					}

				}

			} catch (JSONException e) {
				// A JSON error stops parsing, but entries appended before it stay in the lists.
				// Because issues are parsed last, an error in any earlier section leaves
				// issuesArray empty and onPostExecute shows the exit dialog.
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
			System.out.println("START APP: " + startApp);

			// Success is judged only by issuesArray: a payload with news and places but no issue
			// with a filename still ends in the exit dialog.
			if (issuesArray.size() > 0) {
				Intent intent = new Intent(context, BigCoverActivity.class);

				intent.putExtra("productId", "-1");

				if (categoriesArray.size() > 0) {
					// The first category is the first non-empty section in parse order, so with
					// news present the type is the news label, otherwise places, and so on.
					intent.putExtra("type", categoriesArray.get(0));
				} else {
					intent.putExtra("type", "issues");
				}

				context.startActivity(intent);
				((StartupActivity) StartupActivity.c).finish();
			} else {
				// Reached with no network and no cache, after a parse failure, or with no kept
				// issues; the dialog cannot be cancelled, so its one button, which finishes the
				// context activity, is the only way to dismiss it.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						context.getResources().getString(R.string.not_connected))
						.setCancelable(false)
						.setPositiveButton(
								context.getResources().getString(R.string.exit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										((Activity) context).finish();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			}

		}
	}

	/**
	 * Replaces config.txt in app-private storage with the payload (MODE_PRIVATE overwrites rather
	 * than appends) and records the outcome in fnf; failures are logged, not thrown.
	 */
	private void writeToFile(String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					context.openFileOutput("config.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
			fnf = false;
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
			fnf = true;
		}
	}

	/**
	 * Returns the cached payload with line breaks removed, which keeps JSON valid since a JSON
	 * string cannot hold a raw line break. A missing or unreadable file gives an empty string and
	 * sets fnf; a null context ends in the NullPointerException catch and also gives an empty
	 * string.
	 */
	private String readFromFile() {

		String ret = "";

		try {
			InputStream inputStream = context.openFileInput("config.txt");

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
			return ret;
		}

		return ret;
	}

	/**
	 * Empties all the static lists, both field lists and model lists; LoginService and the task
	 * call it before a load so nothing from an earlier payload mixes with the new one.
	 */
	public void clearArrays() {
		categoriesArray.clear();

		headerPhoneImg.clear();
		headerTabletImg.clear();
		headerId.clear();
		headerLink.clear();

		newsId.clear();
		newsTitle.clear();
		newsDescription.clear();
		newsSmallDescription.clear();
		newsImg.clear();
		newsPublishDate.clear();
		newsLink.clear();
		newsArray.clear();

		serviceId.clear();
		serviceTitle.clear();
		serviceDescription.clear();
		serviceSmallDescription.clear();
		serviceImg.clear();
		servicesArray.clear();
		serviceType.clear();

		eventId.clear();
		eventTitle.clear();
		eventDescription.clear();
		eventImg.clear();
		eventSmallDescription.clear();
		eventFrom.clear();
		eventTo.clear();
		eventEmail.clear();
		eventArray.clear();
		eventType.clear();

		placeId.clear();
		placeTitle.clear();
		placeDescription.clear();
		placeSmallDescription.clear();
		placeImg.clear();
		placeAddress.clear();
		placePhone.clear();
		placeFax.clear();
		placeEmail.clear();
		placeUrl.clear();
		placeSchedule.clear();
		placeOpening.clear();
		placeClose.clear();
		placeTabInfo.clear();
		placeTabDetails.clear();
		placeTabImages.clear();
		placeTabNearbyImages.clear();
		placeTabContacts.clear();
		placeType.clear();
		placeNearbyImages.clear();
		placeArray.clear();

		issueId.clear();
		issueFilename.clear();
		issueSampleFilename.clear();
		issueThumbnail.clear();
		issueTitle.clear();
		issueSubtitle.clear();
		issueDescription.clear();
		issueSmallDescription.clear();
		issueFileSize.clear();
		issuesArray.clear();
		issueType.clear();

		youtubeId.clear();
		youtubeTitle.clear();
		youtubeDescription.clear();
		youtubeImg.clear();
		youtubePublishDate.clear();
		youtubeUrl.clear();
		youtubeArray.clear();

	}

}
