/*
 * Shows the progress of a remote vehicle command and returns a success message to its caller.
 * initViews creates the RemoteActionPresenter, sets up the title bar and confirm button, and draws
 * step 0. It then passes the Intent's pinCode and target to the presenter; onNewIntent repeats
 * that last step for a newer Intent. The presenter receives this activity as its RemoteView, whose
 * callbacks redraw steps 0 to 3 and end the screen. onRemoteResult finishes with RESULT_OK and a
 * message chosen by result code. Views are reached through a per-activity lookup cache.
 */
package com.privalix.android.ui.remote;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;

import java.util.HashMap;

/**
 * 원격제어 동작 Activity <br><br>
 *
 * Note, 원격제어 코어 로직은 {@link RemoteActionPresenter} 에서 처리되며, 이벤트 요청 및 결과에 따른 화면 전환에 대한
 * 작업을 수행하는 역할을 담당한다.
 *
 */
public final class RemoteActivity extends BaseActivity implements RemoteView {

    /**
     * 원격제어 코어 로직이 수행하는 Presenter 인스턴스.
     */
    private RemoteActionPresenter mPresenter;

    /**
     * 원격제어 단계별 Lottie 애니메이션 에셋.
     */
    private final String[] lottieFiles = new String[]{
            "rsm_illust07_sending01.json",
            "rsm_illust07_sending02.json",
            "rsm_illust07_sending03.json",
            "rsm_illust07_sending04.json"
    };

    /**
     * 원격제어 단계별 텍스트 리소스 참조.
     */
    private final Integer[] statusTexts = {
            R.string.label_remote_ing_01,
            R.string.label_remote_ing_02,
            R.string.label_remote_ing_03,
            R.string.label_remote_ing_error,
    };


    /**
     * The layout must provide every view id looked up through ViewIds in this class.
     */
    @Override
    public Integer getLayoutId() {
        return R.layout.activity_remoting_layout;
    }


    @Override
    public void initViews(Bundle bundle) {
        // Created first because both cancel listeners and handleIntent, at the end of initViews,
        // call into it.
        mPresenter = new RemoteActionPresenter(this, getApplication());

        // 타이틀 정보 업데이트 적용 및 클릭에 대한 처리
        setupTitleBar();

        // 첫 Step 표시 기본설정 (index 0)
        showStep(0);

        // 확인 버튼: 원격제어 취소 후 화면 종료
        ((RelativeLayout) findCachedViewById(ViewIds.idRemoteBtnConfirm)).setOnClickListener(new View.OnClickListener() {
            // Cancels through the presenter, then finishes without calling setResult, so the
            // caller gets the platform default RESULT_CANCELED unless a result was set earlier.
            @Override public final void onClick(View v) {
                mPresenter.cancelRemote();
                finish();
            }
        });

        // Runs last, so the command is handed to the presenter only after the title bar, step 0
        // and the confirm button are in place.
        handleIntent(getIntent());
    }


    /**
     * Activity 에 전달된 Intent 를 기반으로 원격제어 요청을 수행한다.
     *
     * @param intent Activity 에 전달된 Intent.
     */
    private final void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing "target" extra falls back to 1001, and a missing "pinCode" is passed on as
            // null.
            mPresenter.logRemoteCommand(
                    intent.getStringExtra("pinCode"),
                    intent.getIntExtra("target", 1001));
        }
    }

    /**
     * 타이틀 영역을 업데이트 하며 콜백에 대한 처리를 수행한다.
     */
    public void setupTitleBar() {
        TopTitleBar idTitlebar = (TopTitleBar) findCachedViewById(ViewIds.idTitlebar);
        idTitlebar.setTitle(getString(R.string.label_category_remote));
        idTitlebar.setTopBarStyle(2);
        // The listener for title-bar button 1 cancels, then logs a fixed "0000" pin with target
        // 1006 before finishing. The confirm button, by contrast, only cancels.
        idTitlebar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 원격제어 취소.
                mPresenter.cancelRemote();
                mPresenter.logRemoteCommand("0000", 1006);

                finish();
            }
        }, 1);
    }


    /**
     * 화면 종료로 대응되는 동작을 처리한다.
     */
    @Override
    public void close() {
        finish();
    }


    /**
     * 취소 요청 후 로딩 표시를 거둔다.
     */
    @Override
    public void resetView() {
        hideLoading();
    }


    /**
     * 워격제어 재시도를 수행한다.
     */
    @Override
    public void retry() {
        // Delegates straight to the presenter; the activity keeps no retry state of its own.
        mPresenter.retry();
    }


    /**
     * 원격제어 결과에 대한 처리를 수행하며 요청에 대한 결과를 의미한다.
     *
     * @param code 원격제어 연계 결과 코드
     */
    @Override
    public void onRemoteResult(int code) {
        // This event is logged for every result code, including codes without a specific message.
        Analytics.logEvent("remote/intiSrpSuccess", "RemoteControl");

        // 결과 코드에 맞는 성공 문구를 결과 Intent 에 담는다.
        Intent intent = new Intent();
        // Codes 1001 to 1005, 1011 and 1012 each select their own message; e.g. 1003 picks
        // label_remote_success_horn, while 1006 or 1010 fall through to the generic
        // label_remote_success.
        intent.putExtra("intentCurrentRemote",
                getString(1001 == code ?
                        R.string.label_remote_success_door_lock :
                        1002 == code ?
                                R.string.label_remote_success_door_unlock :
                                1003 == code ?
                                        R.string.label_remote_success_horn :
                                        1004 == code ?
                                                R.string.label_remote_success_light :
                                                1005 == code ?
                                                        R.string.label_remote_success_horn_light :
                                                        1011 == code ?
                                                                R.string.label_remote_success_start_engine :
                                                                1012 == code ?
                                                                        R.string.label_remote_success_stop_engine :
                                                                        R.string.label_remote_success));

        // 원격제어 정상 종료 결과 설정 및 RemoteActivity 종료
        setResult(RESULT_OK, intent);
        // setResult comes before finish, so the caller receives RESULT_OK together with the
        // "intentCurrentRemote" extra.
        finish();
    }

    /**
     * 새 Intent 가 전달되었을 때 이를 반영하여 다시 처리한다.
     *
     * @param intent 새로 전달된 Intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent swaps in the new Intent so getIntent returns it. A null intent leaves the old
        // one stored, and handleIntent then processes that old Intent again.
        super.onNewIntent(intent);
        if (intent != null) {
            super.setIntent(intent);
        }
        handleIntent(super.getIntent());
    }

    /**
     * 원격제어 진행 단계를 화면에 표시한다.
     *
     * @param step 원격제어 단계로 0 이상 3 이하의 값.
     */
    @Override
    public void showStep(int step) {
        // step indexes both four-element arrays below, so it must be 0 to 3. Any other value
        // leaves the indicator untouched and then throws ArrayIndexOutOfBoundsException at
        // lottieFiles[step].
        updateStepIndicator(step);

        LottieAnimationView idAirconLottie = (LottieAnimationView) findCachedViewById(ViewIds.idAirconLottie);
        idAirconLottie.setAnimation(lottieFiles[step]);
        idAirconLottie.playAnimation();
        // Looping keeps the animation repeating until the next showStep call sets a different
        // asset.
        idAirconLottie.loop(true);
        BaseTextView idRemoteContent = (BaseTextView) findCachedViewById(ViewIds.idRemoteContent);
        idRemoteContent.setText(getResources().getString(statusTexts[step]));

        BaseTextView idRemoteContentTitle = (BaseTextView) findCachedViewById(ViewIds.idRemoteContentTitle);
        LinearLayout idRemoteLayerText = (LinearLayout) findCachedViewById(ViewIds.idRemoteLayerText);
        RelativeLayout idRemoteBtnConfirm = (RelativeLayout) findCachedViewById(ViewIds.idRemoteBtnConfirm);
        // Only step 3 reveals the title, text layer and confirm button. Steps 0 to 2 hide them
        // again, so returning from step 3 to a lower step restores the progress layout.
        if (step == 3) {
            idRemoteContentTitle.setVisibility(View.VISIBLE);
            idRemoteLayerText.setVisibility(View.VISIBLE);
            idRemoteBtnConfirm.setVisibility(View.VISIBLE);

            String content = getString(R.string.label_connected_add_content);
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            // Colors the first 16 characters black; setSpan requires the string to be at least 16
            // characters long, otherwise it throws IndexOutOfBoundsException.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((TextView) findCachedViewById(ViewIds.idRemoteTextContent)).setText(ssb);
        } else {
            idRemoteContentTitle.setVisibility(View.GONE);
            idRemoteLayerText.setVisibility(View.GONE);
            idRemoteBtnConfirm.setVisibility(View.GONE);
        }
    }


    /**
     * 원격제어 처리중 Step 정보의 표시에 대한 부분을 처리한다. (Analytics 등록 정보 포함) <br>
     *
     * @param step 원격제어 처리 단계에 대한 표시 정보.
     */
    private void updateStepIndicator(int step) {
        View idIndicator = findCachedViewById(ViewIds.idIndicator);
        // Made visible on every call, so a step shown after step 3, which hides the indicator,
        // brings it back.
        idIndicator.setVisibility(View.VISIBLE);
        ImageView idRemoteArrow1 = (ImageView) findCachedViewById(ViewIds.idRemoteArrow1);
        ImageView idRemoteArrow2 = (ImageView) findCachedViewById(ViewIds.idRemoteArrow2);
        ImageView idRemoteArrow3 = (ImageView) findCachedViewById(ViewIds.idRemoteArrow3);
        View idRemoteLine1 = findCachedViewById(ViewIds.idRemoteLine1);
        View idRemoteLine2 = findCachedViewById(ViewIds.idRemoteLine2);
        // Exactly one arrow, matching the step, gets image 2131231269 and the other two get
        // 2131231267. The lines turn color_efdf00 as steps pass: none at step 0, the first at step
        // 1, both at step 2.
        switch (step) {
            case 0:
                idRemoteArrow1.setImageResource(2131231269);
                idRemoteArrow2.setImageResource(2131231267);
                idRemoteArrow3.setImageResource(2131231267);
                idRemoteLine1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_cccccc));
                idRemoteLine2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_cccccc));

                // Each step logs its event every time it is drawn, so showing the same step twice
                // logs it twice.
                Analytics.logEvent("remote/initSrpStep1","RemoteControl");
                break;
            case 1:
                idRemoteArrow1.setImageResource(2131231267);
                idRemoteArrow2.setImageResource(2131231269);
                idRemoteArrow3.setImageResource(2131231267);
                idRemoteLine1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_efdf00));
                idRemoteLine2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_cccccc));

                Analytics.logEvent("remote/initSrpStep2", "RemoteControl");
                break;
            case 2:
                idRemoteArrow1.setImageResource(2131231267);
                idRemoteArrow2.setImageResource(2131231267);
                idRemoteArrow3.setImageResource(2131231269);
                idRemoteLine1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_efdf00));
                idRemoteLine2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_efdf00));

                Analytics.logEvent("remote/initSrpStep3", "RemoteControl");
                break;
            case 3:
                // Step 3 hides the whole indicator and logs the failure event, leaving arrows and
                // lines as the previous step set them.
                idIndicator.setVisibility(View.GONE);

                Analytics.logEvent("remote/intiSrpFailed", "RemoteControl");
                break;
            default:
                break;
        }
    }


    /**
     * Per-activity map from view id to View, created on first use and never cleared.
     */
    private HashMap viewCache;

    /**
     * Looks up id i with findViewById only when the cache has no non-null entry; a null result is
     * stored but re-queried on the next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

}
