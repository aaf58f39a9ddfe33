/*
 * Shows recent mileage records in a RecyclerView, with a title bar whose button closes the hosting
 * activity. onCreateView inflates the layout and calls setupViews, which styles the activity's
 * TopTitleBar, builds ten sample MileageRecord rows and attaches a MileageAdapter with a vertical
 * LinearLayoutManager. MileageAdapter binds each record's four strings to the text views that a
 * MileageViewHolder looks up once per row.
 */
package com.privalix.android.ui.main.details.mileage.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.privalix.android.ViewIds;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class RecentMileageFragment extends Fragment {

    private HashMap _$_findViewCache;

	/**
	 * getActivity() is dereferenced at once, so this throws NullPointerException unless the
	 * fragment is attached. The title bar is found in the activity, while the recycler view is
	 * found in parent.
	 */
	private final void setupViews(View parent) {

		// Wrapping the activity in an ObjectRef lets CloseClickListener read the same reference
		// when clicked.
		Ref.ObjectRef<FragmentActivity> objectRef = new Ref.ObjectRef<>();
		objectRef.element = getActivity();

		int getId = ViewIds.idTopTitleBar;
		((TopTitleBar) objectRef.element.findViewById(getId)).setTitle(R.string.label_recent_thirty_day_mileage);
		((TopTitleBar) objectRef.element.findViewById(getId)).setTopBarStyle(2);

		((TopTitleBar) objectRef.element.findViewById(getId)).setButtonClickListener(new CloseClickListener(objectRef), 1);


		((TopTitleBar) objectRef.element.findViewById(getId)).setTopBorderColor(R.color.color_eeeeee);

        // Mock data
        final ArrayList<MileageRecord> mock = new ArrayList<MileageRecord>();

        // The loop runs for i = 0 through 9, giving ten rows; for example, i = 3 yields time "1h
        // 13m", distance "13km" and fuel "4.3L".
        for (int i = 0; i <= 9; i++) {
            mock.add(new MileageRecord("2019.05.2" + i, "1h 1" + i + "m", "1" + i + "km", "4." + i + "L"));
        }

		int rc = ViewIds.recyclerView;

        // parent is the freshly inflated root, so the recycler view must be in that layout, or
        // findViewById returns null and the next line throws.
        final RecyclerView rs = parent.findViewById(rc);
        rs.setLayoutManager(new LinearLayoutManager(getActivity()));
		rs.setAdapter(new MileageAdapter(mock));
	}

    public void clearViewCache()
    {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the container's layout parameters are not applied and the view is not
		// attached; the Fragment attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_recent_thirty_days_mileage, null);

		this.setupViews(view);
		return view;
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

    /**
     * An immutable row of four display strings; the SerializedName keys map the JSON fields date,
     * time, distance and fuel for Gson.
     */
    public static final class MileageRecord {
        @SerializedName("date")
        private final String date;
        @SerializedName("time")
        private final String time;
        @SerializedName("distance")
        private final String distance;
        @SerializedName("fuel")
        private final String fuel;

        public final String getDate() {
            return date;
        }

        public final String getDistance() {
            return distance;
        }

        public final String getFuel() {
            return fuel;
        }

        public final String getTime() {
            return time;
        }

        /**
         * Records are equal when they are the same object, or when all four fields match through
         * Objects.equals, which treats two nulls as equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MileageRecord) {
                    MileageRecord record = (MileageRecord) other;
                    if (java.util.Objects.equals(this.date, record.date) && java.util.Objects.equals(this.time, record.time) && java.util.Objects.equals(this.distance, record.distance) && java.util.Objects.equals(this.fuel, record.fuel)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Computes ((date*31 + time)*31 + distance)*31 + fuel from the field hashes, with null
         * counting as 0 and int overflow wrapping; four null fields give 0.
         */
        @Override
        public int hashCode() {
            String value = this.date;
            int result = (value != null ? value.hashCode() : 0) * 31;
            value = this.time;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.distance;
            int combined = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.fuel;
            return combined + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "MockData(date=" + this.date + ", time=" + this.time + ", distance=" + this.distance + ", fuel=" + this.fuel + ")";
        }

        public MileageRecord(String date, String time, String distance, String fuel) {
            this.date = date;
            this.time = time;
            this.distance = distance;
            this.fuel = fuel;
        }
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public static final class MileageAdapter extends RecyclerView.Adapter<MileageAdapter.MileageViewHolder> {
		private final ArrayList<MileageRecord> items;

		@Override
		public int getItemCount() {
			return this.items.size();
		}

		@Override
		public void onBindViewHolder(MileageAdapter.MileageViewHolder holder, int position) {
			MileageRecord record = this.items.get(position);
			TextView textView = holder.getDateText();
			textView.setText(record.getDate());
			textView = holder.getMileageTimeText();
			textView.setText(record.getTime());
			textView = holder.getMileageDistanceText();
			textView.setText(record.getDistance());
			textView = holder.getFuelUsageText();
			textView.setText(record.getFuel());
			// With ten items, position 9 is the last, so only that row's bind makes the bottom
			// margin view VISIBLE.
			if (this.getItemCount() - 1 == position) {
				View mv = holder.getBottomMarginView();
				mv.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public MileageAdapter.MileageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_thirty_days_mileage, parent, false);
			return new MileageAdapter.MileageViewHolder(view);
		}

		public MileageAdapter(ArrayList<MileageRecord> items) {
			super();
			this.items = items;
		}

	    public static final class MileageViewHolder extends RecyclerView.ViewHolder {
		    private final BaseTextView dateText;
		    private final BaseTextView mileageTimeText;
		    private final BaseTextView mileageDistanceText;
		    private final BaseTextView fuelUsageText;
		    private final View bottomMarginView;

		    public final View getBottomMarginView() {
			    return this.bottomMarginView;
		    }

		    public final BaseTextView getDateText() {
			    return this.dateText;
		    }

		    public final BaseTextView getFuelUsageText() {
			    return this.fuelUsageText;
		    }

		    public final BaseTextView getMileageDistanceText() {
			    return this.mileageDistanceText;
		    }

		    public final BaseTextView getMileageTimeText() {
			    return this.mileageTimeText;
		    }

		    /**
		     * Each child view is looked up once per created row so that binds can reuse it; a view
		     * that is not a BaseTextView makes the cast throw ClassCastException.
		     */
		    public MileageViewHolder(View view) {
			    super(view);
			    this.dateText = (BaseTextView) view.findViewById(ViewIds.dateText);
			    this.mileageTimeText = (BaseTextView) view.findViewById(ViewIds.mileageTimeText);
			    this.mileageDistanceText = (BaseTextView) view.findViewById(ViewIds.mileageDistanceText);
			    this.fuelUsageText = (BaseTextView) view.findViewById(ViewIds.fuelUsageText);
			    this.bottomMarginView = view.findViewById(ViewIds.bottomMargin);
		    }
	    }
	}
}
