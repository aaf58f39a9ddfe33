/*
 * A full-screen, non-cancelable progress dialog with a translucent black background and a spinning
 * image. onCreate sets the content, fades the window in, and posts startAnimation, which builds
 * the rotation animator and stores it in spinnerAnimator. onStart restarts a stopped animator, and
 * dismiss cancels it before closing.
 */
package com.privalix.android.common.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;

public final class LoadingDialog extends ProgressDialog {
    private ObjectAnimator spinnerAnimator;

    public LoadingDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.color_black_op20)));
        // Flag 2 is FLAG_DIM_BEHIND; clearing it leaves the colored background as the only
        // shading.
        getWindow().clearFlags(2);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so code must call dismiss.
        setCancelable(false);
    }

    public static final void startAnimation(LoadingDialog loadingDialog) {
        loadingDialog.animateSpinner();
    }

    private final void animateSpinner() {
        // Rotating from -360 to 0 degrees over 1000 ms, linearly and with endless restarts, gives
        // one clockwise turn per second.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat((ImageView) findViewById(ViewIds.idImgProgress), View.ROTATION, new float[]{-360.0f, 0.0f});
        ofFloat.setDuration(1000);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.setRepeatCount(ValueAnimator.INFINITE);
        ofFloat.setRepeatMode(ValueAnimator.RESTART);
        ofFloat.start();
        spinnerAnimator = ofFloat;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first show the animator is still null here, because only the runnable posted from
        // onCreate creates it.
        if (spinnerAnimator != null && !spinnerAnimator.isStarted()) {
            spinnerAnimator.start();
        }
    }

    @Override
    public void dismiss() {
        ImageView imageView = (ImageView) findViewById(ViewIds.idImgProgress);
        imageView.setAnimation(null);
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_progress_dialog);
        getWindow().setLayout(-1, -1);
        if (Build.VERSION.SDK_INT >= 21) {
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the status bar color
            // set next needs in order to take effect.
            getWindow().addFlags(Integer.MIN_VALUE);
            Window window = getWindow();
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        Window window = getWindow();
        window.getDecorView().animate().alpha(1.0f).setDuration(300).start();
        ((ImageView) findViewById(ViewIds.idImgProgress)).post(new Runnable() {
            @Override
            public final void run() {
                LoadingDialog.startAnimation(LoadingDialog.this);
            }
        });
    }
}
