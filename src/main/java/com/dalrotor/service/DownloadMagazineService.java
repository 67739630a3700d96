package com.dalrotor.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dalrotor.activity.BigCoverActivity;
import com.dalrotor.activity.NativeActivity;
import com.dalrotor.adapter.IssueRecyclerAdapter;
import com.dalrotor.model.Magazine;
import com.dalrotor.storage.MagazineManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads magazine issue files into app storage, one AsyncTask per issue. The running downloads
 * are kept in a static map by stored file path, so every screen that builds a Magazine for the same
 * issue sees it downloading. All methods are called on the UI thread.
 */
public class DownloadMagazineService {

	private static HashMap<String, DownloadTask> downloads = new HashMap<String, DownloadTask>();

	/**
	 * The context is the screen that started the download, and it is told the progress and the
	 * end: BigCoverActivity with view being the IssueRecyclerAdapter.ListAdapterHolder,
	 * NativeActivity with view being the row's MagazineButtonModel.
	 */
	public static void startDownload(Context context, Magazine magazine, Object view) {
		DownloadTask task = new DownloadTask(context, magazine, view);
		downloads.put(magazine.getItemPath(), task);
		// Run beside the other AsyncTasks, which run one at a time: NativeActivity's connectivity
		// check is waited for on the UI thread and must not queue behind a download.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static boolean isDownloading(Magazine magazine) {
		return downloads.containsKey(magazine.getItemPath());
	}

	/**
	 * Stops the running download of the magazine, if any. The task then deletes its partial file
	 * and tells the screen nothing, since the screen that cancels resets itself.
	 */
	public static void cancelDownload(Magazine magazine) {
		DownloadTask task = downloads.remove(magazine.getItemPath());
		if (task != null) {
			task.cancel(false);
		}
	}

	/**
	 * Writes into a partial file beside the stored one and renames it only when the whole file
	 * came, so a stored file is always complete. The partial file is deleted on every way out.
	 */
	private static class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

		private Context context;
		private Magazine magazine;
		private Object view;

		DownloadTask(Context context, Magazine magazine, Object view) {
			this.context = context;
			this.magazine = magazine;
			this.view = view;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			File file = new File(magazine.getItemPath());
			File part = null;
			HttpURLConnection connection = null;

			try {
				file.getParentFile().mkdirs();
				part = File.createTempFile(file.getName(), ".part", file.getParentFile());

				connection = (HttpURLConnection) new URL(magazine.getItemUrl()).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);

				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e("DownloadMagazineService", "HTTP " + connection.getResponseCode() + " for " + magazine.getItemUrl());
					return false;
				}

				// Without a content length no percentage can be told until the end.
				int length = connection.getContentLength();
				InputStream input = connection.getInputStream();
				OutputStream output = new FileOutputStream(part);
				try {
					byte[] buffer = new byte[8192];
					long total = 0;
					int lastProgress = -1;
					int count;
					while ((count = input.read(buffer)) != -1) {
						if (isCancelled()) {
							return false;
						}
						output.write(buffer, 0, count);
						total += count;
						if (length > 0) {
							int progress = (int) (total * 100 / length);
							if (progress != lastProgress) {
								publishProgress(progress);
								lastProgress = progress;
							}
						}
					}
				} finally {
					output.close();
					input.close();
				}

				if (isCancelled()) {
					return false;
				}

				// updateButton posts to the UI thread itself.
				if (context instanceof NativeActivity) {
					((NativeActivity) context).updateButton((View) view, magazine, "preparing");
				}

				return part.renameTo(file);
			} catch (IOException e) {
				Log.e("DownloadMagazineService", "Download failed: " + e.toString());
				return false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				// After a rename the partial file no longer exists.
				if (part != null) {
					part.delete();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (context instanceof BigCoverActivity) {
				((BigCoverActivity) context).updateProgress((IssueRecyclerAdapter.ListAdapterHolder) view, values[0]);
			} else if (context instanceof NativeActivity) {
				((NativeActivity) context).updateProgress((View) view, values[0]);
			}
		}

		/**
		 * The issue is recorded before the screen is told, because the screen reads
		 * Magazine.isDownloaded to pick its button. A failed download puts the button back to
		 * Download.
		 */
		@Override
		protected void onPostExecute(Boolean done) {
			if (downloads.get(magazine.getItemPath()) == this) {
				downloads.remove(magazine.getItemPath());
			}

			if (done) {
				MagazineManager.addDownloadedMagazine(context, magazine);
			}

			String state = done ? "read" : "download";
			if (context instanceof BigCoverActivity) {
				((BigCoverActivity) context).updateButton((IssueRecyclerAdapter.ListAdapterHolder) view, magazine, state);
			} else if (context instanceof NativeActivity) {
				((NativeActivity) context).updateButton((View) view, magazine, state);
			}
		}

		/**
		 * A file renamed into place just as the download was cancelled is deleted too.
		 */
		@Override
		protected void onCancelled(Boolean done) {
			if (Boolean.TRUE.equals(done)) {
				new File(magazine.getItemPath()).delete();
			}
		}
	}
}
