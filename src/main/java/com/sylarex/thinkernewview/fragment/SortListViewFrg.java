/*
 * Runs a two-level picker on one list. While mBrand is null the list shows brands; picking one
 * sets mBrand and its sorted models and redraws the same list with them. Picking a model looks up
 * its format id and format string in the IR library and calls addCodeButton. loadData(remoteType)
 * resets the picker to the brand level. Both levels use IndexedAdapter, so showNames turns fast
 * scroll on. addCodeButton and LIB_DEVICE_IDS are shared with MatchResultFrg.
 */
package com.sylarex.thinkernewview.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibBrandData;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.util.FormatsTableData;
import com.sylarex.thinkernewview.util.ModelTableData;
import com.gl.LanguageType;
import com.gl.RcCodeInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wizard page 4: the IR library's brands for a remote type, then the chosen brand's models, each
 * sorted and indexed by first letter.
 * Picking a model adds a code-library (DB_CODE_RC) button.
 */
public class SortListViewFrg extends RoomListPageFrg {

	/** IR-library device id and code subtype per remote type (0 air, 1 TV, 2 STB, 3 IPTV). */
	static final int[] LIB_DEVICE_IDS = {1, 2, 3, 7};
	/**
	 * Indexed like LIB_DEVICE_IDS; addCodeButton passes the entry's ordinal as the button subtype
	 * byte.
	 */
	private static final RcSubtype[] CODE_SUBTYPES = {RcSubtype.RC_SUBTYPE_AIR_CODE,
			RcSubtype.RC_SUBTYPE_TV_CODE, RcSubtype.RC_SUBTYPE_STB_CODE, RcSubtype.RC_SUBTYPE_IPTV_CODE};

	/**
	 * Stays 0 (air) until loadData sets it.
	 */
	private int mRemoteType;
	private List<IRLibBrandData> mBrands = new ArrayList<>();
	private IRLibBrandData mBrand;
	/**
	 * Set only when a brand is picked, so it is non-null whenever mBrand is.
	 */
	private List<String> mModels;

	public SortListViewFrg() {
		super(R.string.room_brand_title);
	}

	/**
	 * May run before the view exists; loadList then returns early, and onCreateView's later
	 * loadList uses the stored type.
	 */
	public void loadData(int remoteType) {
		mRemoteType = remoteType;
		mBrand = null;
		loadList();
	}

	@Override
	void loadList() {
		if (getActivity() == null) {
			return;
		}
		List<String> names = new ArrayList<>();
		if (mBrand == null) {
			mBrands = new IRLibDBManager(getActivity()).getAllBrand(LIB_DEVICE_IDS[mRemoteType]);
			// The sort uses the same name that is displayed, so mBrands indexes match the rows;
			// for example "acer", "Bose" and "casio" keep that order.
			Collections.sort(mBrands, new Comparator<IRLibBrandData>() {
				@Override
				public int compare(IRLibBrandData a, IRLibBrandData b) {
					return brandName(a).compareToIgnoreCase(brandName(b));
				}
			});
			for (IRLibBrandData brand : mBrands) {
				names.add(brandName(brand));
			}
		} else {
			// Models were already sorted when the brand was picked.
			names = mModels;
		}
		showNames(new IndexedAdapter(getActivity(), names));
	}

	/** Names in order, indexed by their first letters for the list's fast scroll. */
	private static class IndexedAdapter extends ArrayAdapter<String> implements SectionIndexer {
		private final List<String> mLetters = new ArrayList<>();
		private final List<Integer> mStarts = new ArrayList<>();

		IndexedAdapter(Context context, List<String> names) {
			super(context, android.R.layout.simple_list_item_1, names);
			for (int i = 0; i < names.size(); i++) {
				// Names "apple", "Avia" and "Bose" give sections A starting at 0 and B starting at
				// 2, and an empty name falls under "#".
				String letter = names.get(i).isEmpty() ? "#" : names.get(i).substring(0, 1).toUpperCase();
				if (!mLetters.contains(letter)) {
					mLetters.add(letter);
					mStarts.add(i);
				}
			}
		}

		@Override
		public Object[] getSections() {
			return mLetters.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			// A section past the end clamps to the last start, and an empty list gives position 0.
			return mStarts.isEmpty() ? 0 : mStarts.get(Math.min(section, mStarts.size() - 1));
		}

		@Override
		public int getSectionForPosition(int position) {
			int section = 0;
			// Walks forward while the next start is at or before the position; with starts [0, 2],
			// position 3 gives section 1 and position 1 gives section 0.
			while (section + 1 < mStarts.size() && mStarts.get(section + 1) <= position) {
				section++;
			}
			return section;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mBrand == null) {
			mBrand = mBrands.get(position);
			// model_list holds the brand's model codes separated by commas.
			mModels = new ArrayList<>(Arrays.asList(mBrand.modelList.split(",")));
			Collections.sort(mModels, String.CASE_INSENSITIVE_ORDER);
			loadList();
			return;
		}
		IRLibDBManager manager = new IRLibDBManager(getActivity());
		int devId = LIB_DEVICE_IDS[mRemoteType];
		// Entries are trimmed here because split(",") keeps any spaces after the commas.
		ModelTableData model = manager.getFormatId(mModels.get(position).trim(), devId);
		FormatsTableData format = manager.getFormatString(model.m_format_id, devId);
		addCodeButton(getActivity(), mRemoteType, brandName(mBrand), format.format_string, model.m_keyfile,
				model.m_key_sequence, format.crv3);
	}

	private static String brandName(IRLibBrandData brand) {
		// Sorting and display both go through this method, so the English names are used only when
		// the language is ENGLISH.
		return GlobalVariable.languageType == LanguageType.ENGLISH ? brand.brandEName : brand.brandName;
	}

	/** Adds a code-library button; air and IPTV remotes take one page, TV and STB three. */
	static void addCodeButton(Activity activity, int remoteType, String name, String format, int keyFile,
			int keySequence, String rules) {
		byte pages = (byte) (remoteType == 0 || remoteType == 3 ? 1 : 3);
		// A code-library button passes slave id 0 and a new 16-byte array where a device MD5 would
		// go; the code info carries the format, key file, key sequence and rules.
		RoomDeviceChooseAty.addRoomButton(activity, RoomButtonTypeDefine.DB_CODE_RC,
				(byte) CODE_SUBTYPES[remoteType].ordinal(), name, (byte) 0, new byte[16], pages,
				new RcCodeInfo(format, keyFile, keySequence, rules));
	}
}
