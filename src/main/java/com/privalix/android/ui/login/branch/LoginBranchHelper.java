/*
 * Routes a login response to its next step. startLogin passes the response to processLogin, which
 * shows an error for failure codes, hands dialog codes to the view through showLoginCodeResult,
 * and runs a callback for the rest. That callback stores owner status and a popup flag in two
 * static fields and shows the user data. showBranchPopup builds the dialog for each dialog code.
 * handleLoginBranch launches the next screen and reads the stored fields to decide whether an
 * owner popup comes first. The dialogs receive small Function0 actions from this package.
 */
package com.privalix.android.ui.login.branch;

import android.app.Activity;
import android.content.Intent;

import com.privalix.android.logging.Logger;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.data.LoginData;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;
import com.privalix.android.ui.dialogs.MessageConfirmDialog;
import com.privalix.android.ui.dialogs.StyledConfirmDialog;
import com.privalix.android.ui.dialogs.TitledMessageDialog;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Date;

public final class LoginBranchHelper {
    /**
     * Process-wide state written from the login response by LoginProcCallback and read by
     * handleLoginBranch. Both start empty, which matches neither owner-status value checked there,
     * so no owner popup appears until a login has stored them.
     */
    private static String ownerStatus = "";
    private static String popYn = "";

    /**
     * Single instance through which callers reach the branch logic; its methods and the static
     * accessors read and write the same two fields.
     */
    public static final LoginBranchCompanion companion = new LoginBranchCompanion(null);

    public static final String getOwnerStatus() {
        return ownerStatus;
    }

    public static final String getPopYn() {
        return popYn;
    }

    public static final void setOwnerStatus(String str) {
        ownerStatus = str;
    }

    public static final void setPopYn(String str) {
        popYn = str;
    }

    public static final class LoginBranchCompanion {
        private LoginBranchCompanion() {
        }

        public /* synthetic */ LoginBranchCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Wraps the raw response in a new TotalUserData with null as the second argument; each
         * call builds a fresh object.
         */
        public final TotalUserData createTotalUserData(LoginData loginData) {
            Intrinsics.checkParameterIsNotNull(loginData, "loginData");
            Logger.INSTANCE.logDebugTagged("jason", "bindTotalUserData");
            return new TotalUserData(loginData, null);
        }

        public final String getOwnerStatus() {
            return LoginBranchHelper.getOwnerStatus();
        }

        public final String getPopYn() {
            return LoginBranchHelper.getPopYn();
        }

        /**
         * Picks the screen after login. The consent flag is checked first: any value but "Y" sends
         * the user to the full-screen consent popup, and the passed intent is never started.
         * Otherwise loginCode decides which extra is added before the intent is started and the
         * activity finished.
         */
        public final void handleLoginBranch(Activity activity, Intent intent, Integer loginCode, String rmkrAgree, String userName, boolean shouldShowChangePassword) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Intrinsics.checkParameterIsNotNull(rmkrAgree, "rmkrAgree");
            Intrinsics.checkParameterIsNotNull(userName, "userName");
            Logger.INSTANCE.logDebugTagged("jason", "loginBranchProc");
            Logger.INSTANCE.logDebugTagged("loginCode", ">>>>>>>>>>>>>>>>>" + loginCode);

            if (!Intrinsics.areEqual(rmkrAgree, "Y")) {
                // The consent popup intent names the fragment to show and carries the user name.
                Intent popupIntent = new Intent(activity, FullLayerPopupActivity.class);
                popupIntent.putExtra("FRAGMENT", "rmkrAgree");
                popupIntent.putExtra("userName", userName);

                // When the stored owner status equals this first value and popYn is "Y", a titled
                // dialog is built with an action that starts the consent popup. The second value
                // below does the same with the other pair of strings.
                if (Intrinsics.areEqual(getOwnerStatus(), "차량운행") && Intrinsics.areEqual(getPopYn(),"Y")) {
                    String launchTitle = activity.getString(R.string.label_popup01);
                    Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.string.label_popup01)");
                    String launchMessage = activity.getString(R.string.label_popup02);
                    Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.string.label_popup02)");
                    StartActivityIntent startIntentAction = new StartActivityIntent(popupIntent, userName, activity);
                    new TitledMessageDialog(activity, launchTitle, launchMessage, startIntentAction);
                } else if (Intrinsics.areEqual(getOwnerStatus(), "중고차") && Intrinsics.areEqual(getPopYn(), "Y")) {
                    String launchTitle = activity.getString(R.string.label_popup03);
                    Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.string.label_popup03)");
                    String launchMessage = activity.getString(R.string.label_popup04);
                    Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.string.label_popup04)");
                    StartActivityIntentAlt startIntentAltAction = new StartActivityIntentAlt(popupIntent, userName, activity);
                    new TitledMessageDialog(activity, launchTitle, launchMessage, startIntentAltAction);
                } else {
                    activity.startActivity(popupIntent);
                }

                // The login activity is not finished on this path, unlike the code-driven path
                // below.
                return;
            }

            // Codes 1 and 5 may show the owner popup before moving on; 2, 3 and 4 pass a flag to the next screen
            if (loginCode != null && (loginCode == 1 || loginCode == 5)) {
                Logger.INSTANCE.logDebug(">>>>>>>>>>>>>>>>>>>>>>mOwnerStatus" + getOwnerStatus());
                Logger.INSTANCE.logDebug(">>>>>>>>>>>>>>>>>>>>>>mPopYn" + getPopYn());
                // Here the dialog's action starts the passed intent and finishes the activity. The
                // return stops the direct start below from also running. If neither status
                // matches, control falls through to that direct start and finish.
                if (Intrinsics.areEqual(getOwnerStatus(), "차량운행") && Intrinsics.areEqual(getPopYn(),"Y")) {
                    String launchTitle = activity.getString(R.string.label_popup01);
                    Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.string.label_popup01)");
                    String launchMessage = activity.getString(R.string.label_popup02);
                    Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.string.label_popup02)");
                    StartActivityAndFinish startAndFinishAction = new StartActivityAndFinish(intent, activity);
                    new TitledMessageDialog(activity, launchTitle, launchMessage, startAndFinishAction);
                    return;
                } else if (Intrinsics.areEqual(getOwnerStatus(), "중고차") && Intrinsics.areEqual(getPopYn(),"Y")) {
                    String launchTitle = activity.getString(R.string.label_popup03);
                    Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.string.label_popup03)");
                    String launchMessage = activity.getString(R.string.label_popup04);
                    Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.string.label_popup04)");
                    StartActivityAndFinishAlt startAndFinishAltAction = new StartActivityAndFinishAlt(intent, activity);
                    new TitledMessageDialog(activity, launchTitle, launchMessage, startAndFinishAltAction);
                    return;
                }
            } else if (loginCode == null) {
                return;
            } else if (loginCode == 2) {
                intent.putExtra("isTempPass", true);
            } else if (loginCode == 3) {
                intent.putExtra("isShowChangePassword", shouldShowChangePassword);
            } else if (loginCode == 4) {
                intent.putExtra("needChangePost", true);
            } else {
                return;
            }

            // Finishing after starting removes this screen from the back stack, so Back does not
            // return to it.
            activity.startActivity(intent);
            activity.finish();
        }

        /**
         * Entry point: it pairs the response with a LoginProcCallback, so every code processLogin
         * does not handle itself ends in that callback.
         */
        public final <T extends LoginView> void startLogin(T view, LoginData loginData) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(loginData, "loginData");
            LoginBranchCompanion companion = LoginBranchHelper.companion;
            LoginProcCallback callBack = new LoginProcCallback(loginData, view);
            companion.processLogin(view, loginData, callBack);
        }

        /**
         * Three-way split on the response's login code. getData() is dereferenced without a check,
         * so the response must carry data.
         */
        public final <T extends LoginView> void processLogin(T view, LoginData loginData, Function0<Unit> callBack) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(loginData, "loginData");
            Intrinsics.checkParameterIsNotNull(callBack, "callBack");

            Logger.INSTANCE.logDebugTagged("jason", "loginProc");
            int loginCode = loginData.getData().getLoginCode();

            // Codes -6, -5, -3, -2, -1 and 0 are failures: loading stops and the view shows an
            // error for that code.
            if (loginCode == -6 || loginCode == -5 || loginCode == -3 || loginCode == -2 || loginCode == -1 ||
                    loginCode == 0) {
                view.hideLoading();
                view.showLoginError(loginCode);
                return;
            }

            loginCode = loginData.getData().getLoginCode();
            // Codes -7, -4, 3 and 5 need a decision in the UI, so the view gets the code with a
            // new TotalUserData. These are exactly the four codes showBranchPopup acts on.
            if (loginCode == -7 || loginCode == -4 || loginCode == 3 || loginCode == 5) {
                view.hideLoading();
                view.showLoginCodeResult(loginData.getData().getLoginCode(), createTotalUserData(loginData));
                return;
            }

            // Every remaining code, for example 1, 2 or 4, reaches the callback; for startLogin
            // that callback is LoginProcCallback.
            callBack.invoke();
        }

        /**
         * The companion setters throw on null before storing.
         */
        public final void setOwnerStatus(String ownerStatus) {
            Intrinsics.checkParameterIsNotNull(ownerStatus, "<set-?>");
            LoginBranchHelper.setOwnerStatus(ownerStatus);
        }

        public final void setPopYn(String popYn) {
            Intrinsics.checkParameterIsNotNull(popYn, "<set-?>");
            LoginBranchHelper.setPopYn(popYn);
        }

        /**
         * Builds the dialog for a branch code from processLogin. The preferences are put in a
         * Ref.ObjectRef so the activation and account-change actions clear the same instance
         * later. Codes other than -7, -4, 3 and 5 do nothing.
         */
        public final <T extends LoginView> void showBranchPopup(Activity activity, int loginCode, TotalUserData totalUserData, T view) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(totalUserData, "totalUserData");
            Intrinsics.checkParameterIsNotNull(view, "view");
            Logger.INSTANCE.logDebugTagged("jason", "showBranchPopup");

            Ref.ObjectRef ref = new Ref.ObjectRef();
            AppPreferences prefs = SessionManager.getAppPref(activity);

            ref.element = prefs;
            // Code -7 needs no dialog, so the user data is shown straight away.
            if (loginCode == -7) {
                view.showUserData(totalUserData);
                return;
            }

            boolean shouldShow = true;
            // Dormant account: a confirm dialog is built with the action that clears preferences
            // and opens the activation page.
            if (loginCode == -4) {
                String launchTitle = activity.getString(R.string.dormant_account_desc);
                Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.string.dormant_account_desc)");
                String launchMessage = activity.getString(R.string.dormant_account_confirm);
                Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.str….dormant_account_confirm)");
                String cancelMessage = activity.getString(R.string.dormant_account_title);
                Intrinsics.checkExpressionValueIsNotNull(cancelMessage, "activity.getString(R.string.dormant_account_title)");
                ActivateAccountAction yesAction = new ActivateAccountAction(activity, ref, totalUserData);
                new MessageConfirmDialog(activity, launchTitle, launchMessage, cancelMessage, yesAction);
                return;
            }

            // Expired password: both choices are wired to actions that report the choice to the
            // view with the same user data.
            if (loginCode == 3) {
                String launchTitle = activity.getString(R.string.password_expired_date_message);
                Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.str…ord_expired_date_message)");
                String launchMessage = activity.getString(R.string.password_expired_date_confirm);
                Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.str…ord_expired_date_confirm)");
                String cancelMessage = activity.getString(R.string.password_expired_cancel);
                Intrinsics.checkExpressionValueIsNotNull(cancelMessage, "activity.getString(R.str….password_expired_cancel)");
                ChangePasswordYesAction yesAction = new ChangePasswordYesAction(view, totalUserData);
                ChangePasswordNoAction noAction = new ChangePasswordNoAction(view, totalUserData);
                new ConfirmDialog(activity, launchTitle, launchMessage, cancelMessage, yesAction, noAction);
                return;
            }

            // Email-ID change reminder, rate-limited by a stored check date that the Date
            // constructor reads as epoch milliseconds.
            if (loginCode == 5) {
                long shoCheckDate = 0;
                Number shoCheckDateNum = prefs.getShoCheckDate();
                // With no stored date nothing is shown at all, not even the user data.
                if (shoCheckDateNum == null) {
                    return;
                }

                shoCheckDate = shoCheckDateNum.longValue();
                // The popup stays hidden for seven days after the stored check date
                if (shoCheckDate != 0) {
                    Date date = new Date(shoCheckDate);
                    Date now = new Date();
                    // Whole days elapsed, truncated by integer division. A date stored 6.9 days
                    // ago gives 6, which is under 7, so the user data is shown instead; 7.0 days
                    // gives 7 and the dialog appears. A stored 0 skips this check and always shows
                    // it.
                    long dateCompareValue = (now.getTime() - date.getTime()) / 86400000;
                    if (dateCompareValue < 7) {
                        shouldShow = false;
                    }
                }

                // The stored date is reset to null before the dialog is built. The dialog's two
                // actions either open the account-change page or return to the user data.
                if (shouldShow) {
                    ((AppPreferences) ref.element).setShoCheckDate(null);
                    String launchTitle = activity.getString((R.string.email_id_change_info_title));
                    Intrinsics.checkExpressionValueIsNotNull(launchTitle, "activity.getString(R.str…ail_id_change_info_title)");
                    String launchMessage = activity.getString(R.string.email_id_change_info_desc);
                    Intrinsics.checkExpressionValueIsNotNull(launchMessage, "activity.getString(R.str…mail_id_change_info_desc)");
                    String submitText = activity.getString(R.string.email_id_change_label);
                    Intrinsics.checkExpressionValueIsNotNull(submitText, "activity.getString(R.string.email_id_change_label)");
                    String modifyLaterText = activity.getString(R.string.email_id_change_later_label);
                    Intrinsics.checkExpressionValueIsNotNull(modifyLaterText, "activity.getString(R.str…il_id_change_later_label)");
                    ChangeAccountAction changeAccountAction = new ChangeAccountAction(ref, activity, totalUserData, view);
                    ReturnToViewAction returnToView = new ReturnToViewAction(ref, activity, totalUserData, view);
                    new StyledConfirmDialog(activity, launchTitle, launchMessage, submitText, modifyLaterText,
                            changeAccountAction, returnToView);
                    return;
                }

                // Reached only when the seven-day window suppresses the reminder.
                view.showUserData(totalUserData);
            }
        }
    }
}
