package com.sylarex.thinkernewview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/** The security tab, for now a plain page with its title. */
public class SurityFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText(R.string.label_tab_security);
		return view;
	}

	/** The plain page has no time editor to point a guide at. */
	public void showSecurityTimeEditGuide() {
	}
}
