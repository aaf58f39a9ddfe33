/*
 * Inflates an electric-car charge-level info layout and points the host activity's shared top
 * title bar at it, setting a title, style 2 and a close listener on button 1. onCreateView needs
 * an attached activity, and onDestroyView empties the fragment's map.
 */
package com.privalix.android.ui.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;

import java.util.HashMap;

/**
 * 전기자동차 충전 상태 레벨의 상세 설명 팝업
 */
public final class ElecCarLevelPopupFragment extends Fragment {
	private HashMap cache;

	public void clearItems() {
		HashMap cache = this.cache;
		// A null map is skipped, so calling this before any map exists does nothing.
		if (cache != null) {
			cache.clear();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.popup_info_elec_car_level, container, false);

		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			((TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar)).setTitle(R.string.label_category_maintenance_eleclevel_popup);
			((TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar)).setTopBarStyle(2);
			((TopTitleBar) activity.findViewById(ViewIds.idTopTitleBar))
					.setButtonClickListener(new PopupCloseListener(activity), 1);

			return view;
		} else {
			// Reached only when the fragment has no activity, so onCreateView never returns null.
			throw new NullPointerException();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the superclass teardown, each time the view is destroyed.
		this.clearItems();
	}
}
