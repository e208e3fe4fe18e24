package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the choosers: a top bar over a list of names. Subclasses fill the list in init() and
 * answer a tap in onPick().
 */
public abstract class ChooseListAty extends Activity {
	protected ViewBar topbar;
	protected ListView listView;
	private final List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_list);
		// Same guard as the other screens: without the main screen and the service the app restarts.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				back();
			}
		});
		listView = (ListView) findViewById(R.id.choose_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPick(position);
			}
		});
		init();
	}

	/** Replaces the shown names. */
	protected void show(List<String> names) {
		items.clear();
		items.addAll(names);
		adapter.notifyDataSetChanged();
	}

	/** Left button and Back; multi-step choosers step back instead of closing. */
	protected void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	protected abstract void init();

	protected abstract void onPick(int position);
}
