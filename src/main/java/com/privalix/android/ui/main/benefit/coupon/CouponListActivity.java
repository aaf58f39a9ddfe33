/*
 * Shows the stored vehicle's coupons in two tabs: tab 0 loads current coupons and any other tab
 * loads the history. Each tab selection or reselection reads the stored VIN and asks
 * CouponListPresenter for the matching list. Results arrive through the CouponListView callback
 * showCoupons. initViews creates the adapter and presenter before wiring tabs and the list, then
 * posts a selection of tab 0 so the first load happens from the tab listener. Tapping a coupon
 * opens a detail popup with request code 9001; an OK result shows a snackbar and reloads tab 0.
 * Views are looked up through findCachedView.
 */
package com.privalix.android.ui.main.benefit.coupon;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.EmptyView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.data.CouponData;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.components.ItemDividerDecoration;
import com.privalix.android.ui.main.benefit.BenefitFragment.CouponAdapter;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.utils.FormatUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class CouponListActivity extends BaseActivity implements CouponListView {
	/**
	 * Maps view ids (autoboxed ints) to views. It is created lazily by findCachedView.
	 */
	private HashMap viewCache;
	/**
	 * Set in initViews; reloadCoupons and initViews throw UninitializedPropertyAccessException if
	 * it is still null.
	 */
	public CouponListPresenter presenter;

	/**
	 * Starting list handed to the adapter's constructor; later results go to the adapter through
	 * setCoupons instead.
	 */
	private ArrayList<CouponData.Data> coupons = new ArrayList<>();

	public CouponAdapter adapter;

	/**
	 * Static bridge that lets the anonymous tab listener reach the private reloadCoupons.
	 */
	public static final void reloadCouponsFromTab(CouponListActivity couponActivity, boolean isHistory, String vin) {
		couponActivity.reloadCoupons(isHistory, vin);
	}

	/**
	 * Inflates item_tab_common without a parent and sets its title. The tab listeners later find
	 * that title by idTextTabTitle to recolor it.
	 */
	private final View createTabView(String titleString) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tab_common, null);
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		TextView textView = (BaseTextView) view.findViewById(ViewIds.idTextTabTitle);
		Intrinsics.checkExpressionValueIsNotNull(textView, "view.idTextTabTitle");
		textView.setText(titleString);
		return view;
	}

	/**
	 * Sets the adapter's expired flag to isHistory before asking the presenter for that list. It
	 * then logs an analytics event whose path matches the list, e.g. isHistory true gives
	 * "benefits/coupon/history" under "Benefits". It throws if called before initViews has set the
	 * adapter and presenter.
	 */
	private final void reloadCoupons(boolean isHistory, String vin) {
		CouponAdapter couponAdapter = this.adapter;
		if (couponAdapter != null) {
			couponAdapter.setExpired(isHistory);
			CouponListPresenter couponPresenter = this.presenter;
			if (couponPresenter != null) {
				CouponListPresenter couponPresenter1 = couponPresenter;
				String listUrl;
				if (isHistory) {
					couponPresenter1.loadCouponHistory(vin);
					listUrl = "benefits/coupon/history";
				} else {
					couponPresenter1.loadCoupons(vin);
					listUrl = "benefits/coupon/list";
				}
				Analytics.logEvent(listUrl, "Benefits");
				return;
			}
			Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
			throw null;
		}
		Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
		throw null;
	}

	private final void bindVehicleInfo(VehiclesData.Data data) {
		TextView textView = (BaseTextView) findCachedView(ViewIds.idTextModel);
		Intrinsics.checkExpressionValueIsNotNull(textView, "idTextModel");
		textView.setText(data.getMcode());
		TextView textView2 = (BaseTextView) findCachedView(ViewIds.idTextRegNo);
		Intrinsics.checkExpressionValueIsNotNull(textView2, "idTextRegNo");
		textView2.setText(data.getVehicRegno());
		TextView textView3 = (BaseTextView) findCachedView(ViewIds.idTextMile);
		Intrinsics.checkExpressionValueIsNotNull(textView3, "idTextMile");
		// Integer.parseInt throws NumberFormatException when the mileage text is not a plain
		// integer, e.g. "12,345" or null.
		textView3.setText(FormatUtils.companion.formatCount(Integer.parseInt(data.getMile()), ""));
		String vehicleImgUrl = data.getVehicleImgUrl();
		ImageView imageView = (ImageView) findCachedView(ViewIds.idImageVehicle);
		// Glide loads the vehicle image URL into the cached ImageView asynchronously.
		com.bumptech.glide.Glide.with(getApplicationContext()).load(vehicleImgUrl).into(imageView);
	}

	/**
	 * The order matters: the adapter and presenter must exist before any tab event calls
	 * reloadCoupons, and the first load is posted only after the listener is attached.
	 */
	@Override
	public void initViews(Bundle bundle) {
		((TopTitleBar) findCachedView(ViewIds.idTopTitleBar)).setTopbarBgColor(R.color.color_eeeeee);
		((TopTitleBar) findCachedView(ViewIds.idTopTitleBar)).setTopBorderColor(R.color.color_eeeeee);
		((TopTitleBar) findCachedView(ViewIds.idTopTitleBar)).setTitle(R.string.label_coupon_title);
		((TopTitleBar) this.findCachedView(ViewIds.idTopTitleBar)).setButtonClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						// The title bar button closes this screen.
						CouponListActivity.this.finish();
					}
				},
				0);

		Context applicationContext = getApplicationContext();
		Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
		// Built before the tabs so reloadCoupons never finds it null.
		adapter = new CouponAdapter(applicationContext, this.coupons);
		Application application = getApplication();
		Intrinsics.checkExpressionValueIsNotNull(application, "application");
		// This activity is passed as the presenter's view, which lets the presenter deliver
		// showCoupons back here.
		CouponListPresenter couponListPrenterImpl = new CouponListPresenter(this, application);
		this.presenter = couponListPrenterImpl;
		TabLayout tabLayout = (TabLayout)this.findCachedView(ViewIds.idTabLayout);
		TabLayout.Tab tab0 = ((TabLayout)this.findCachedView(ViewIds.idTabLayout)).newTab();
		// TabLayout selects the first tab added right away, before any listener is attached, so
		// adding it triggers no load.
		tab0.setCustomView(this.createTabView("사용가능 쿠폰"));
		tabLayout.addTab(tab0);
		TabLayout tabLayout1 = (TabLayout)this.findCachedView(ViewIds.idTabLayout);
		TabLayout.Tab tab1 = ((TabLayout)this.findCachedView(ViewIds.idTabLayout)).newTab();
		tab1.setCustomView(this.createTabView("쿠폰 사용내역"));
		tabLayout1.addTab(tab1);
		ViewGroup listenerContainer = (ViewGroup)this.findCachedView(ViewIds.idTabLayout);
		((TabLayout)listenerContainer).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			// Colors the chosen title black, then loads by position: 0 loads current coupons and
			// any other position loads history. It throws a null-pointer exception if no vehicle
			// data is stored.
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab != null) {
					View tv = tab.getCustomView();
					if (tv != null) {
						TextView tv2 = (BaseTextView) tv.findViewById(ViewIds.idTextTabTitle);
						if (tv2 != null) {
							tv2.setTextColor(androidx.core.content.res.ResourcesCompat.getColor( CouponListActivity.this.getResources(), R.color.color_black, null ));
						}
					}
					boolean isHistory;
					VehiclesData.Data mVehicleData;
					CouponListActivity mView;
					if (tab.getPosition() == 0) {
						mView = CouponListActivity.this;
						isHistory = false;
						AppPreferences session = SessionManager.getAppPref(mView);
						mVehicleData = session.getVehiclesData();
						if (mVehicleData == null) {
							Intrinsics.throwNpe();
							throw null;
						}
					} else {
						mView = CouponListActivity.this;
						isHistory = true;
						AppPreferences session = SessionManager.getAppPref(mView);
						mVehicleData = session.getVehiclesData();
						if (mVehicleData == null) {
							Intrinsics.throwNpe();
							throw null;
						}
					}
					String str = mVehicleData.getVin();
					CouponListActivity.reloadCouponsFromTab(mView, isHistory, str);
				}
			}

			// Only greys out the old tab's title; no load happens here.
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (tab != null) {
					View tv = tab.getCustomView();
					if (tv != null) {
						TextView tv2 = (BaseTextView) tv.findViewById(ViewIds.idTextTabTitle);
						if (tv2 != null) {
							tv2.setTextColor(androidx.core.content.res.ResourcesCompat.getColor( CouponListActivity.this.getResources(), R.color.color_cccccc, null ));
						}
					}
				}
			}

			// Mirrors onTabSelected. Tab 0 is already selected, so the posted first-tab selection
			// and the reselect in onActivityResult arrive here, and this load is what fills the
			// list.
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				if (tab != null) {
					View tv = tab.getCustomView();
					if (tv != null) {
						TextView tv2 = (BaseTextView) tv.findViewById(ViewIds.idTextTabTitle);
						if (tv2 != null) {
							tv2.setTextColor(androidx.core.content.res.ResourcesCompat.getColor( CouponListActivity.this.getResources(), R.color.color_black, null ));
						}
					}
					boolean isHistory;
					VehiclesData.Data mVehicleData;
					CouponListActivity mView;
					if (tab.getPosition() == 0) {
						mView = CouponListActivity.this;
						isHistory = false;
						AppPreferences session = SessionManager.getAppPref(mView);
						mVehicleData = session.getVehiclesData();
						if (mVehicleData == null) {
							Intrinsics.throwNpe();
							throw null;
						}
					} else {
						mView = CouponListActivity.this;
						isHistory = true;
						AppPreferences session = SessionManager.getAppPref(mView);
						mVehicleData = session.getVehiclesData();
						if (mVehicleData == null) {
							Intrinsics.throwNpe();
							throw null;
						}
					}
					String str = mVehicleData.getVin();
					CouponListActivity.reloadCouponsFromTab(mView, isHistory, str);
				}
			}
		});
		RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.idRecyclerView);
		CouponAdapter couponAdapter = this.adapter;
		if (couponAdapter != null) {
			// A tap opens FullLayerPopupActivity in couponDetail mode with the coupon and the
			// stored VIN. Request code 9001 is matched in onActivityResult. With no stored vehicle
			// data it throws before starting the popup.
			couponAdapter.setListener(new CouponAdapter.CouponClickListener() {
				@Override
				public void onCouponClick(CouponData.Data item) {
					Intrinsics.checkParameterIsNotNull(item, "item");
					Intent intent = new Intent(CouponListActivity.this, FullLayerPopupActivity.class);
					intent.putExtra("FRAGMENT", "couponDetail");
					intent.putExtra("couponDetail", item);
					AppPreferences session = SessionManager.getAppPref(CouponListActivity.this);
					VehiclesData.Data vehicleData = session.getVehiclesData();
					if (vehicleData != null) {
						String str = vehicleData.getVin();
						intent.putExtra("", str);
						CouponListActivity.this.startActivityForResult(intent, 9001);
					} else {
						Intrinsics.throwNpe();
						throw null;
					}
				}
			});
			CouponAdapter couponAdapter2 = this.adapter;
			if (couponAdapter2 != null) {
				recyclerView.setAdapter(couponAdapter2);
				Context context = recyclerView.getContext();
				// The list scrolls vertically with one coupon per row.
				recyclerView.setLayoutManager(new LinearLayoutManager(context));
				Context context1 = recyclerView.getContext();
				Intrinsics.checkExpressionValueIsNotNull(context1, "context");
				ItemDividerDecoration mDecoration = new ItemDividerDecoration(context1, 0, 0, 0, 2);
				recyclerView.addItemDecoration(mDecoration);
				AppPreferences session = SessionManager.getAppPref(this);
				VehiclesData.Data vehicleData = session.getVehiclesData();
				// The vehicle header is skipped, not failed, when no vehicle data is stored,
				// unlike the tab handlers.
				if (vehicleData != null) {
					this.bindVehicleInfo(vehicleData);
				}
				TabLayout firstTabLayout = (TabLayout)this.findCachedView(ViewIds.idTabLayout);
				// The post runs the selection after initViews returns, so the first load comes
				// from the listener that is now attached.
				firstTabLayout.post(new SelectFirstTabRunnable(firstTabLayout));
				CouponListPresenter mPresenter = this.presenter;
				if (mPresenter != null) {
					// Called once after setup, after the first-tab load has been posted.
					mPresenter.reportServiceAction();
					return;
				}
				Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
				throw null;
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
				throw null;
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
			throw null;
		}
	}

	@Override
	public Integer getLayoutId() {
		return R.layout.activity_coupon;
	}

	/**
	 * Returns the cached view or looks it up once and stores it. For example, the first call for
	 * idTabLayout runs findViewById, and later calls reuse the stored view. A null lookup is
	 * stored but still looks like a miss, so it is searched again on the next call.
	 */
	public View findCachedView(int ids) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View v = (View) this.viewCache.get(ids);
		if (v == null) {
			v = findViewById(ids);
			viewCache.put(ids, v);
		}
		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the coupon popup, request 9001, is handled; other results fall
		// through after the super call.
		if (resultCode == RESULT_OK && requestCode == 9001) {
			if (data != null) {
				// A missing isCouponTransfer extra defaults to true and counts as success.
				boolean isTransferSuccess = data.getBooleanExtra("isCouponTransfer", true);

				final String INVALID_ERROR = "쿠폰 전송이 완료되지 못했습니다. 다시 시도해주세요.";
				String message = isTransferSuccess ? "쿠폰이 선택된 차량으로 전송되었습니다" : INVALID_ERROR;

				// The snackbar is flagged as an error exactly when the transfer failed.
				SnackbarHelper.showAlertLayerMessage(this, ((ConstraintLayout)this.findCachedView(ViewIds.idLayoutRoot)), message, !isTransferSuccess );

			}

			// Reselects tab 0 even when data is null. From tab 1 this fires onTabSelected; on tab
			// 0 it fires onTabReselected; either way the current coupons reload.
			TabLayout.Tab tab = ((TabLayout)this.findCachedView(ViewIds.idTabLayout)).getTabAt(0);
			if (tab != null) {
				tab.select();
			}
		}

	}

	@Override
	public void showCoupons(ArrayList<CouponData.Data> couponList, boolean isHistory) {
		Intrinsics.checkParameterIsNotNull(couponList, "couponList");
		if (!couponList.isEmpty()) {
			RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.idRecyclerView);
			Intrinsics.checkExpressionValueIsNotNull(recyclerView, "idRecyclerView");
			recyclerView.setVisibility(View.VISIBLE);
			ViewGroup viewGroup = (EmptyView)this.findCachedView(ViewIds.idEmptyView);
			Intrinsics.checkExpressionValueIsNotNull(viewGroup, "idEmptyView");
			viewGroup.setVisibility(View.GONE);
			CouponAdapter couponAdapter = this.adapter;
			if (couponAdapter != null) {
				couponAdapter.setCoupons(couponList);
				couponAdapter = this.adapter;
				if (couponAdapter != null) {
					couponAdapter.notifyDataSetChanged();
					return;
				}
				Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
				throw null;
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
				throw null;
			}
		} else {
			String emptyMsg = "";
			if (isHistory) {
				emptyMsg = "쿠폰 사용내역이 없습니다.";
			} else {
				emptyMsg = "사용가능한 쿠폰이 없습니다.";
			}

			ViewGroup recyclerViewGroup = (RecyclerView)this.findCachedView(ViewIds.idRecyclerView);
			Intrinsics.checkExpressionValueIsNotNull(recyclerViewGroup, "idRecyclerView");
			recyclerViewGroup.setVisibility(View.GONE);
			ViewGroup emptyViewGroup = (EmptyView)this.findCachedView(ViewIds.idEmptyView);
			Intrinsics.checkExpressionValueIsNotNull(emptyViewGroup, "idEmptyView");
			emptyViewGroup.setVisibility(View.VISIBLE);
			((EmptyView)this.findCachedView(ViewIds.idEmptyView)).setMsg(emptyMsg);
			// On an empty result the adapter is notified but not given the empty list, so it keeps
			// its previous rows while hidden.
			CouponAdapter couponAdapter = this.adapter;
			if (couponAdapter != null) {
				couponAdapter.notifyDataSetChanged();
				return;
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
				throw null;
			}
		}

	}
}
