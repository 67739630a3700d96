package com.dalrotor.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.aicep.R;
import com.dalrotor.storage.MagazineManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the downloaded magazine issues by title; a tap opens one in the PDF viewer. title and path
 * are parallel lists read at the same position.
 */
public class DownloadedMagazinesActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	private ListView list;
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> path = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_magazines);
		setTitle(R.string.downloads);

		list = (ListView) findViewById(R.id.downloaded_list);
		list.setOnItemClickListener(this);
	}

	/**
	 * The list is rebuilt on every resume, since a download may have ended or been cancelled
	 * meanwhile.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		title.clear();
		path.clear();
		for (Map.Entry<String, String> magazine : MagazineManager.getDownloadedMagazines(this).entrySet()) {
			path.add(magazine.getKey());
			title.add(magazine.getValue());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, title));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DalroTorApplication.startPDFActivity(this, path.get(position), title.get(position), true);
	}
}
