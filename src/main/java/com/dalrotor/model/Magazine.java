package com.dalrotor.model;

import android.content.Context;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.service.DownloadMagazineService;
import com.dalrotor.storage.MagazineManager;

import java.io.File;

/**
 * One magazine issue file. relativePath is the file name after "<magazine name>/", so
 * "europa/issue-1.pdf" gives "issue-1.pdf". The file is fetched from the services address under
 * the magazine name and that path, and stored at the same place under app storage.
 */
public class Magazine {

	private String relativePath;
	private String title;
	private Context context;

	/**
	 * Only the path and the title are kept: the file and the downloaded list need nothing else.
	 * Every caller passes "" as coverUrl.
	 */
	public Magazine(String relativePath, String title, String subtitle, String id, String coverUrl, Context context) {
		this.relativePath = relativePath;
		this.title = title;
		this.context = context;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The stored file: getFilesDir()/<magazine name>/<relative path>.
	 */
	public String getItemPath() {
		return new File(getMagazineDir(), relativePath).getPath();
	}

	/**
	 * Where the file is downloaded from.
	 */
	public String getItemUrl() {
		return DalroTorApplication.getAmazonServerUrlWithServices() + "/"
				+ DalroTorApplication.getMagazineName(context) + "/" + relativePath;
	}

	/**
	 * True once a download completed and its file is still stored.
	 */
	public boolean isDownloaded() {
		return MagazineManager.isDownloaded(context, this) && new File(getItemPath()).exists();
	}

	/**
	 * True while a download of this issue runs, whichever screen started it.
	 */
	public boolean isDownloading() {
		return DownloadMagazineService.isDownloading(this);
	}

	/**
	 * Stops a running download of this issue and deletes its stored file, with the folders of its
	 * relative path that are left empty. The magazine folder itself stays. The downloaded record is
	 * kept; MagazineManager.removeDownloadedMagazine drops it.
	 */
	public void clearMagazineDir() {
		DownloadMagazineService.cancelDownload(this);

		File file = new File(getItemPath());
		File magazineDir = getMagazineDir();
		file.delete();
		for (File dir = file.getParentFile(); dir != null && !dir.equals(magazineDir) && dir.delete(); dir = dir.getParentFile()) {
		}
	}

	private File getMagazineDir() {
		return new File(context.getFilesDir(), DalroTorApplication.getMagazineName(context));
	}
}
