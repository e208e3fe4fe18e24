package com.sylarex.thinkernewview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;

import java.util.List;

/**
 * A page of RoomDeviceChooseAty: a title bar whose back follows the wizard's back, and a list of
 * names to pick from. Subclasses fill it in loadList() and act in onItemClick().
 */
public abstract class RoomListPageFrg extends Fragment implements AdapterView.OnItemClickListener {

	private final int mTitleRes;
	private ListView mListView;
	private View mEmpty;

	RoomListPageFrg(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aty_list_page, container, false);
		ViewBar topBar = (ViewBar) view.findViewById(R.id.topbar);
		topBar.setTitleText(mTitleRes);
		topBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				getActivity().onBackPressed();
			}
		});
		mEmpty = view.findViewById(R.id.page_empty);
		mListView = (ListView) view.findViewById(R.id.page_list);
		mListView.setOnItemClickListener(this);
		loadList();
		return view;
	}

	/** Fills the list with showNames(); also called once the view exists. */
	abstract void loadList();

	void showNames(List<String> names) {
		showNames(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	/** Shows the adapter's names; an adapter that is a SectionIndexer gets the fast-scroll index. */
	void showNames(ArrayAdapter<String> adapter) {
		if (mListView == null) {
			return;
		}
		mListView.setAdapter(adapter);
		mListView.setFastScrollEnabled(adapter instanceof SectionIndexer);
		mEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
