/*
 * UI helpers on an Activity: an exit confirmation, opening URLs in the browser or in
 * WebPopupActivity, and a sliding alert banner. showAlertLayerById, showAlertLayerMessage and
 * showErrorAlertLayer all end in showAlertLayerInternal, which inflates a banner into the given
 * root view and posts AlertShowRunnable. That runnable slides the banner in, may post
 * AlertHideRunnable and installs AlertClickListener, and both of those hide the banner through
 * hideAlertLayout.
 */
package com.privalix.android.ui.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;
import com.privalix.android.logging.Logger;
import com.privalix.android.ui.popup.WebPopupActivity;
import com.privalix.android.ui.utils.FormatUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SnackbarHelper {
    public static final void finishProcess(final Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$finishProcess");
        // The dialog text is built from the app name resource followed by a fixed confirmation
        // question.
        String appName = activity.getString(R.string.app_name_rnw);
        // Closes every activity and terminates the process once confirmed.
        final class FinishAction extends Lambda<Unit> implements Function0<Unit> {
            FinishAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // finish never returns, so the throw after it is unreachable and invoke has no
                // normal return path.
                finish();
                throw null;
            }

            public final void finish() {
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity. System.exit then ends the process with status 0, and if exit ever
                // returned, the next line throws.
                activity.finishAffinity();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            }
        }
        // The dialog object is not kept here; FinishAction is passed to it as the action to run.
        new ConfirmDialog(activity, appName + " 앱을 종료하시겠습니까?", new FinishAction());
    }

    public static final void hideAlertLayout(Activity activity, ViewGroup rootView, final TextView textView) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$hideAlertLayout");
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        // The hide is posted with a 10 ms delay instead of done at once. Only the text view
        // changes to GONE, and its inflated parent stays in rootView; activity and rootView are
        // only checked for null.
        textView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                textView.setVisibility(View.GONE);
            }
        }, 10L);
    }

    public static final void openBrowser(Activity activity, String url) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$openBrowser");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Logs the parsed URL at debug level behind a fixed prefix before launching.
        Logger.INSTANCE.logDebug(">>>>>>>>>>>>>>>>>\ub9c1\ud06c:" + Uri.parse(url));
        // If no app can handle the URL, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        activity.startActivity(intent);
    }

    public static final void openModal(Activity activity, String url, String title) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$openModal");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(title, "title");
        openModalForResult(activity, url, title, false);
    }

    public static final void openModalForResult(Activity activity, String url, String title, boolean forResult) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$openModal");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intent intent = new Intent(activity, WebPopupActivity.class);
        // The extras are keyed "webTitleType", "url" and "title", with the title type fixed at 2.
        intent.putExtra("webTitleType", 2);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (forResult) {
            // Request code 5678 is the value this activity's onActivityResult receives for the
            // popup's result.
            activity.startActivityForResult(intent, 5678);
        } else {
            activity.startActivity(intent);
        }
    }

    public static final void showAlertLayerById(Activity activity, ViewGroup rootView, int id, boolean isError) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$showAlertLayer");
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        String string = activity.getString(id);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(id)");
        // Both public entry points always request auto-hide; only a direct call to
        // showAlertLayerInternal can keep the banner until it is tapped.
        showAlertLayerInternal(activity, rootView, string, isError, true);
    }

    public static final void showAlertLayerMessage(Activity activity, ViewGroup rootView, String message, boolean isError) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$showAlertLayer");
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        Intrinsics.checkParameterIsNotNull(message, "message");
        showAlertLayerInternal(activity, rootView, message, isError, true);
    }

    public static final void showAlertLayerInternal(Activity activity, ViewGroup rootView, String message, boolean isError, boolean autoHide) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$showAlertLayer");
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        Intrinsics.checkParameterIsNotNull(message, "message");
        LayoutInflater from = LayoutInflater.from(activity.getApplicationContext());
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(applicationContext)");
        // Inflated with attachToRoot false so the root's layout params apply, then added
        // explicitly. Each call adds a new banner, so earlier banners stay in the root.
        View layoutView = from.inflate(R.layout.popup_slide_top_layout, rootView, false);
        Intrinsics.checkExpressionValueIsNotNull(layoutView, "layoutInflater.inflate(\n…,\n            false\n    )");
        TextView textView = (TextView) layoutView.findViewById(R.id.alert_text_view);
        rootView.addView(layoutView);
        if (isError) {
            // Context.getColor exists from API 23; below that level the color resource is set as
            // the background instead.
            if (Build.VERSION.SDK_INT < 23) {
                textView.setBackgroundResource(R.color.alert_error);
            } else {
                textView.setBackgroundColor(activity.getColor(R.color.alert_error));
            }
        } else if (Build.VERSION.SDK_INT < 23) {
            textView.setBackgroundResource(R.color.alert_success);
        } else {
            textView.setBackgroundColor(activity.getColor(R.color.alert_success));
        }
        Intrinsics.checkExpressionValueIsNotNull(textView, "textView");
        // A running animation on the text view is cancelled before the new text and slide are
        // applied.
        Animation animation = textView.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        textView.setText(message);
        // Posting defers the slide to a later pass of the UI thread's queue, after this method has
        // added the view to the root.
        textView.post(new AlertShowRunnable(activity, rootView, textView, autoHide));
    }

    public static final void showErrorAlertLayer(final Activity activity, final ViewGroup rootView, Throwable error) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$showAlertLayer");
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        Intrinsics.checkParameterIsNotNull(error, "error");
        final class ErrorMessageAction extends Lambda<Unit> implements Function1<String, Unit> {
            ErrorMessageAction() {
                super(1);
            }

            @Override
            public Unit invoke(String str) {
                showMessage(str);
                return Unit.INSTANCE;
            }

            public final void showMessage(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SnackbarHelper.showAlertLayerMessage(activity, rootView, it, true);
            }
        }
        // handleServerError receives the error and a callback; each string passed to that callback
        // is shown as an error banner with auto-hide.
        FormatUtils.companion.handleServerError(error, new ErrorMessageAction());
    }
}
