package com.sylarex.thinkernewview.fragment;

import android.support.v4.app.Fragment;

/** Landscape "more" tab; MainActivity only declares a field of this type. */
public class LandScapeMoreFragment extends Fragment {
}
