package com.sylarex.thinkernewview.fragment;

import android.support.v4.app.Fragment;

/** Landscape device tab; MainActivity only declares a field of this type. */
public class LandScapeDeviceListFragment extends Fragment {
}
