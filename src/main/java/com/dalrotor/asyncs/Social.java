/*
 * Fetches the active social-network links on a background AsyncTask and hands them to
 * SocialActivity. SocialService clears the shared static socialArray before each run. The task
 * requests Social_getActive and turns each entry into a SocialNetwork holding a name and a link.
 * On the UI thread it then either shows SocialActivity's connection error or asks it to build its
 * grid. Nothing is cached to a file, so an offline run always ends in the error state.
 */
package com.dalrotor.asyncs;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.activity.SocialActivity;
import com.dalrotor.database.ServiceHandler;
import com.dalrotor.model.SocialNetwork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Social {
	JSONArray jsonArray = null;
	private String jsonStr = null;
	public static ArrayList<SocialNetwork> socialArray = new ArrayList<SocialNetwork>();
	private String serviceUrl;
	private SocialTask socialTask;

	public void SocialService(Context context) {
		socialArray.clear();
		serviceUrl = DalroTorApplication.getAmazonServerUrlWithServices();
		jsonStr = null;
		socialTask = new SocialTask();
		socialTask.execute();

	}

	private class SocialTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			jsonStr = null;

			try {
				String url = serviceUrl
						+ "/?q="
						+ URLEncoder.encode("{\"Social_getActive\":{}}",
								"UTF-8");
				ServiceHandler sh = new ServiceHandler();
				jsonStr = sh.makeServiceCall(url, 1);
				System.out.println("STR:" + jsonStr);

				if (jsonStr != null) {

					JSONObject jsonObj = new JSONObject(jsonStr);

					String userAuth = jsonObj.optString("Social_getActive");
					JSONArray socialJsonArray = new JSONArray(userAuth);

					// The array is parsed from the section's JSON text; a missing section throws
					// and leaves socialArray empty.
					for (int i = 0; i < socialJsonArray.length(); i++) {
						JSONObject socialObj = socialJsonArray.getJSONObject(i);

						String socialId = socialObj.optString("social_id");
						String active = socialObj.optString("active");
						String link = socialObj.optString("link");
						String name = socialObj.optString("name");

						System.out.println("socialId: " + socialId);
						System.out.println("active: " + active);
						System.out.println("link: " + link);
						System.out.println("name: " + name);

						// Only name and link are kept; social_id and active are printed and then
						// dropped.
						SocialNetwork sn = new SocialNetwork();
						sn.setName(name);
						sn.setLink(link);
						socialArray.add(sn);
					}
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
			// Only a null reply shows the error and sets firstLoad. A reply that fails to parse
			// still reaches populateGrid with whatever entries were added before the failure.
			if (jsonStr == null) {
				SocialActivity.connectionError.setVisibility(View.VISIBLE);
				SocialActivity.firstLoad = true;
			} else {
				SocialActivity.connectionError.setVisibility(View.GONE);
				for (int i = 0; i < socialArray.size(); i++) {
					System.out.println("SOCIAL ARRAY: "
							+ socialArray.get(i).getName());
				}
				((SocialActivity) SocialActivity.c).populateGrid();
			}
		}
	};
}
