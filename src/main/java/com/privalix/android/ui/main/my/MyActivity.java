/*
 * Settings screen activity that wires switches and clickable rows to stored preferences, a
 * MyPresenter and follow-up activities. initViews builds the presenter, sets each switch from
 * preferences before attaching the shared change listener, attaches the shared click listener, and
 * then handles the launch intent. onNewIntent handles a replacement intent the same way. Switch
 * changes store Y or N flags and usually trigger loadInsuData. Info and password editing open
 * FullLayerPopupActivity under request codes 1001 and 1002, and a successful result shows a
 * confirmation snackbar.
 */
package com.privalix.android.ui.main.my;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.CheckPasswordDialog;
import com.privalix.android.ui.dialogs.MessageConfirmDialog;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.popup.WebPopupActivity;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.logging.Logger;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MyActivity extends BaseActivity implements MyView {
	/**
	 * Lazily created map from view id to view, filled by findViewCached; nothing here removes
	 * entries, so it relies on the content view staying the same.
	 */
	private HashMap _$_findViewCache;
	private MyPresenter presenter;

	/**
	 * Listeners read the presenter through this accessor, which throws an uninitialized-property
	 * exception labelled mMyPresenter if initViews has not yet assigned it.
	 */
	public static final MyPresenter access$getMPresenter$p(MyActivity activity) {
		MyPresenter presenter = activity.presenter;
		if (presenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mMyPresenter");
		}

		return presenter;
	}

	/**
	 * Handles two independent boolean extras. alertYn with a non-null alertMsg shows a confirm
	 * dialog whose callback does nothing. isShowChangePassword opens the change-password popup
	 * under code 1002, so its result is handled like the settings row. A null intent does nothing.
	 */
	private final void handleIntent(Intent intent) {
		if(intent != null) {
			if(intent.getBooleanExtra("alertYn", false)) {
				String alertMessage = intent.getStringExtra("alertMsg");
				if(alertMessage != null) {
					new MessageConfirmDialog(this, alertMessage, NoOpCallback.INSTANCE);
				}
			}
			boolean showChangePassword = intent.getBooleanExtra("isShowChangePassword", false);
			if(showChangePassword) {
				Logger logger = Logger.INSTANCE;
				logger.logDebugTagged("devuser", "MyActivity_handleIntent");
				logger.logDebugTagged("devuser", String.valueOf(showChangePassword));
				Intent intent2 = new Intent(this, FullLayerPopupActivity.class);
				intent2.putExtra("FRAGMENT", "editChangePW");
				this.startActivityForResult(intent2, 1002);
			}

		}
	}

	/**
	 * Sets the title from the setting label and applies style 1, then registers a listener (with
	 * argument 0) that finishes the activity.
	 */
	private final void initTopBar() {
		TopTitleBar topBar = (TopTitleBar)this.findViewCached(ViewIds.idSettingTitleBar);
		String title = this.getString(R.string.label_setting);
		Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.label_setting)");
		topBar.setTitle(title);
		((TopTitleBar)this.findViewCached(ViewIds.idSettingTitleBar)).setTopBarStyle(1);
		((TopTitleBar)this.findViewCached(ViewIds.idSettingTitleBar)).setButtonClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				MyActivity.this.finish();
			}
		}, 0);
	}

	/**
	 * One listener serves every clickable row and dispatches on view id; an id that matches no
	 * case does nothing.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			Intrinsics.checkExpressionValueIsNotNull(view, "view");
			switch(view.getId()) {
			case R.id.idSettingAppShareLayer:
				// Shares a fixed plain-text message through the system chooser, with a
				// string-resource title, then logs an analytics event.
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("text/plain");
				shareIntent.putExtra("android.intent.extra.TEXT", "[CarMate]\n편리하고 효율적인 내차관리를 위한, CarMate 앱,\n지금 다운로드하고 나만의 맞춤 정보와 할인쿠폰을 받아보세요.\n\n[CarMate] 설치하기\nhttps://carmate.example/install");
				Intent chooser = Intent.createChooser(shareIntent, MyActivity.this.getString(R.string.label_setting01_13));
				MyActivity.this.startActivity(chooser);
				Analytics.logEvent("config/main/shareApp", "Settings");
				break;
			case R.id.idSettingVersionLayer:
				// Opens version information in WebPopupActivity with webTitleType 1 and a URL that
				// Analytics builds from the version info path.
				Intent intent = new Intent(MyActivity.this, WebPopupActivity.class);
				intent.putExtra("webTitleType", 1);
				intent.putExtra("url", Analytics.buildUrl(Analytics.getVersionInfoPath()));
				intent.putExtra("title", MyActivity.this.getString(R.string.label_category_version));
				MyActivity.this.startActivity(intent);

				break;
			case R.id.idSettingChangePwLayer:
				// Request code 1002 matches the password-success branch in onActivityResult.
				Intent edit = new Intent(MyActivity.this, FullLayerPopupActivity.class);
				edit.putExtra("FRAGMENT", "editChangePW");
				MyActivity.this.startActivityForResult(edit, 1002);

				break;
			case R.id.idSettingEditInfoLayer:
				Activity activity = MyActivity.this;
				Application application = activity.getApplication();
				Intrinsics.checkExpressionValueIsNotNull(application, "application");

				// runs once the password check dialog has been passed
				Function0 onPasswordChecked = new Function0() {
					@Override
					public Object invoke() {
						openEditInfo();
						return Unit.INSTANCE;
					}

					// Logs the event, then opens the info-editing fragment under code 1001, whose
					// success shows the edit-info snackbar.
					public final void openEditInfo() {
						Analytics.logEvent("config/modifyUser/setPassword", "Settings");
						Intent intent = new Intent(MyActivity.this, FullLayerPopupActivity.class);
						intent.putExtra("FRAGMENT", "editInfo");
						MyActivity.this.startActivityForResult(intent, 1001);
					}
				};

				// openEditInfo is reached only through this callback's invoke, so the edit screen
				// opens only if the dialog calls it.
				new CheckPasswordDialog(activity, application, onPasswordChecked);

			}
		}
	};

	/**
	 * One listener serves all seven switches. Each flag is stored as Y or N. The location, push
	 * and four channel switches then call loadInsuData, while the login switch sends its state to
	 * updateAutoLogin instead.
	 */
	private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Intrinsics.checkExpressionValueIsNotNull(buttonView, "buttonView");
			switch(buttonView.getId()) {
			case R.id.idSettingLocationInfo:
				SessionManager.getAppPref(MyActivity.this).setLocationInfoYn(isChecked ? "Y" : "N");
				MyActivity.access$getMPresenter$p(MyActivity.this).loadInsuData();
				Analytics.logEvent("config/main/locationt", "Settings");
				break;
			case R.id.idSettingLogin:
				// Unlike the other cases, nothing is written to preferences here; the Y or N value
				// goes only to the presenter.
				Switch loginSwitch = (Switch)MyActivity.this.findViewCached(ViewIds.idSettingLogin);
				Intrinsics.checkExpressionValueIsNotNull(loginSwitch, "idSettingLogin");
				boolean autoLogin = loginSwitch.isChecked();
				MyActivity.access$getMPresenter$p(MyActivity.this).updateAutoLogin(autoLogin ? "Y" : "N");

				break;
			case R.id.idSettingPush:
				SessionManager.getAppPref(MyActivity.this).setPushNotiYn(isChecked ? "Y" : "N");
				MyActivity.access$getMPresenter$p(MyActivity.this).loadInsuData();
				// logUserAction runs only when the push flag read back from preferences equals Y;
				// loadInsuData is called either way.
				if(Intrinsics.areEqual(SessionManager.getAppPref(MyActivity.this).getPushNotiYn(), "Y")) {
					MyActivity.access$getMPresenter$p(MyActivity.this).logUserAction();
				}

				Analytics.logEvent("config/main/alram", "Settings");
				break;
			case R.id.idSettingPushCarState:
				SessionManager.getAppPref(MyActivity.this).setPushNotiCh01Yn(isChecked ? "Y" : "N");
				MyActivity.access$getMPresenter$p(MyActivity.this).loadInsuData();
				break;
			case R.id.idSettingPushEvent:
				SessionManager.getAppPref(MyActivity.this).setPushNotiCh02Yn(isChecked ? "Y" : "N");
				MyActivity.access$getMPresenter$p(MyActivity.this).loadInsuData();
				break;
			case R.id.idSettingPushCoupon:
				SessionManager.getAppPref(MyActivity.this).setPushNotiCh03Yn(isChecked ? "Y" : "N");
				MyActivity.access$getMPresenter$p(MyActivity.this).loadInsuData();
				break;
			case R.id.idSettingPushEtc:
				SessionManager.getAppPref(MyActivity.this).setPushNotiCh04Yn(isChecked ? "Y" : "N");
				MyActivity.access$getMPresenter$p(MyActivity.this).loadInsuData();
			}
		}
	};

	/**
	 * Shows msg as an alert snackbar on idSettingLootLayout, passing true where the success
	 * messages in onActivityResult pass false.
	 */
	public void showLootMessage(String msg) {
		Intrinsics.checkParameterIsNotNull(msg, "msg");
		RelativeLayout layout = (RelativeLayout)this.findViewCached(ViewIds.idSettingLootLayout);
		Intrinsics.checkExpressionValueIsNotNull(layout, "idSettingLootLayout");
		SnackbarHelper.showAlertLayerMessage(this, layout, msg, true);
	}

	/**
	 * Results other than RESULT_OK are ignored. Code 1001 (edit info) and code 1002 (change
	 * password, from the row or from handleIntent) each show their success string on
	 * idSettingLootLayout; other codes do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.INSTANCE.logError("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			RelativeLayout layout;
			switch(requestCode) {
			case 1001:
				layout = (RelativeLayout)this.findViewCached(ViewIds.idSettingLootLayout);
				Intrinsics.checkExpressionValueIsNotNull(layout, "idSettingLootLayout");
				String infoMessage = this.getString(R.string.label_edit_info_success);
				Intrinsics.checkExpressionValueIsNotNull(infoMessage, "getString(R.string.label_edit_info_success)");
				SnackbarHelper.showAlertLayerMessage(this, layout, infoMessage, false);
				break;
			case 1002:
				layout = (RelativeLayout)this.findViewCached(ViewIds.idSettingLootLayout);
				Intrinsics.checkExpressionValueIsNotNull(layout, "idSettingLootLayout");
				String passwordMessage = this.getString(R.string.label_edit_pw_success);
				Intrinsics.checkExpressionValueIsNotNull(passwordMessage, "getString(R.string.label_edit_pw_success)");
				SnackbarHelper.showAlertLayerMessage(this, layout, passwordMessage, false);
			}
		}

	}

	/**
	 * A non-null intent replaces the stored one before handling. With null, the previous intent is
	 * handled again, which can repeat its alert or popup.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null) {
			super.setIntent(intent);
		}
		Intent currentIntent = super.getIntent();
		Intrinsics.checkExpressionValueIsNotNull(currentIntent, "super.getIntent()");
		this.handleIntent(currentIntent);
	}

	@Override
	public Integer getLayoutId() {
		return Integer.valueOf(R.layout.activity_my_layout);
	}

	/**
	 * Searches the hierarchy only on the first request for an id. A null result is also stored,
	 * but because a null read counts as a miss, that id is searched again on later requests.
	 */
	public View findViewCached(int viewId) {
		if(this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}

		View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
		if(view == null) {
			view = this.findViewById(viewId);
			this._$_findViewCache.put(Integer.valueOf(viewId), view);
		}

		return view;
	}

	/**
	 * The presenter is created before any listener is attached, and switches get their stored
	 * values before the change listener exists, so those initial setChecked calls neither write
	 * preferences nor send requests.
	 */
	@Override
	public void initViews(Bundle savedInstanceState) {
		this.initTopBar();
		Application application = this.getApplication();
		Intrinsics.checkExpressionValueIsNotNull(application, "application");
		this.presenter = new MyPresenter(this, application);
		((Switch)this.findViewCached(ViewIds.idSettingLogin)).setChecked(SessionManager.getAppPref(this).isAutoLogin());
		((Switch)this.findViewCached(ViewIds.idSettingPush)).setChecked(Intrinsics.areEqual("Y", SessionManager.getAppPref(this).getPushNotiYn()));
		((Switch)this.findViewCached(ViewIds.idSettingPushCarState)).setChecked(Intrinsics.areEqual("Y", SessionManager.getAppPref(this).getPushNotiCh01Yn()));
		((Switch)this.findViewCached(ViewIds.idSettingPushEvent)).setChecked(Intrinsics.areEqual("Y", SessionManager.getAppPref(this).getPushNotiCh02Yn()));
		((Switch)this.findViewCached(ViewIds.idSettingPushCoupon)).setChecked(Intrinsics.areEqual("Y", SessionManager.getAppPref(this).getPushNotiCh03Yn()));
		((Switch)this.findViewCached(ViewIds.idSettingPushEtc)).setChecked(Intrinsics.areEqual("Y", SessionManager.getAppPref(this).getPushNotiCh04Yn()));
		((Switch)this.findViewCached(ViewIds.idSettingLocationInfo)).setChecked(Intrinsics.areEqual("Y", SessionManager.getAppPref(this).getLocationInfoYn()));
		((RelativeLayout)this.findViewCached(ViewIds.idSettingEditInfoLayer)).setOnClickListener(this.clickListener);
		((RelativeLayout)this.findViewCached(ViewIds.idSettingChangePwLayer)).setOnClickListener(this.clickListener);
		((RelativeLayout)this.findViewCached(ViewIds.idSettingAppShareLayer)).setOnClickListener(this.clickListener);
		((Switch)this.findViewCached(ViewIds.idSettingLogin)).setOnCheckedChangeListener(this.checkedChangeListener);
		((Switch)this.findViewCached(ViewIds.idSettingPush)).setOnCheckedChangeListener(this.checkedChangeListener);
		((Switch)this.findViewCached(ViewIds.idSettingPushCarState)).setOnCheckedChangeListener(this.checkedChangeListener);
		((Switch)this.findViewCached(ViewIds.idSettingPushEvent)).setOnCheckedChangeListener(this.checkedChangeListener);
		((Switch)this.findViewCached(ViewIds.idSettingPushCoupon)).setOnCheckedChangeListener(this.checkedChangeListener);
		((Switch)this.findViewCached(ViewIds.idSettingPushEtc)).setOnCheckedChangeListener(this.checkedChangeListener);
		((Switch)this.findViewCached(ViewIds.idSettingLocationInfo)).setOnCheckedChangeListener(this.checkedChangeListener);
		((RelativeLayout)this.findViewCached(ViewIds.idSettingVersionLayer)).setOnClickListener(this.clickListener);
		((LinearLayout)this.findViewCached(ViewIds.idSettingLinearLayout)).setOnClickListener(this.clickListener);
		BaseTextView versionText = (BaseTextView)this.findViewCached(ViewIds.idSettingVersionContent);
		Intrinsics.checkExpressionValueIsNotNull(versionText, "idSettingVersionContent");
		versionText.setText("1.1.4 (76)");
		// The launch intent is handled last, once all views and listeners are ready.
		Intent intent = super.getIntent();
		Intrinsics.checkExpressionValueIsNotNull(intent, "super.getIntent()");
		this.handleIntent(intent);
	}

	/**
	 * Stores the new token as the auth key and saves the login switch's current state as the
	 * auto-login preference.
	 */
	@Override
	public void onAuthTokenUpdated(boolean flag, String token) {
		Intrinsics.checkParameterIsNotNull(token, "token");
		AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
		prefs.setAuthKey(token);
		Switch autoLogin = (Switch)this.findViewCached(ViewIds.idSettingLogin);
		Intrinsics.checkExpressionValueIsNotNull(autoLogin, "idSettingLogin");
		prefs.setAutoLogin(autoLogin.isChecked());
	}
}
