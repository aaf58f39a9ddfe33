/*
 * Shows the certificate held by GlobalHolder, asks for its password and returns signed values to
 * the calling activity. initViews sets up the title bar, then loadCertificate either ends with a
 * dialog when no certificate is held, or attaches the input listeners and fills the detail views
 * from the launching intent's extras. Tapping confirm runs submitCertificate, which signs a fixed
 * payload with the typed password through SecureStore, encodes the results with RSKSWUtils and
 * finishes. Failures are shown either as a sliding banner, built by showAlert and hidden by
 * scheduleAlertHide, or as a dialog that closes the activity.
 */
package com.privalix.android.eCommerce.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.Slide
import androidx.transition.TransitionManager

import app.secure.CertificateData
import app.secure.RSKSWUtils
import app.secure.SecureException
import app.secure.SecureStore

import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.eCommerce.holder.GlobalHolder
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.MessageConfirmDialog

class AuthCertActivity : BaseActivity() {

    private var certManager: SecureStore? = null
    /**
     * Set once in loadCertificate. Every later step assumes it is non-null, because the listeners
     * that lead to submitCertificate are attached only when it was found.
     */
    private var cert: CertificateData? = null

   /**
    * The close button cancels exactly as the back key does, so the caller sees RESULT_CANCELED
    * with no extras.
    */
   private fun setupTitleBar() {
       findViewById<TopTitleBar>(R.id.top_title_bar).run {
           setTitle("공인인증서")
           setTopBarStyle(2)
           setButtonClickListener(
               { _: View? ->
                   setResult(RESULT_CANCELED)
                   finish()
               }, 1
           )
       }
   }

   override fun getLayoutId(): Int? = R.layout.activity_auth_cert_layout

   override fun initViews(savedInstanceState: Bundle?) {
       // The title bar is set up first because loadCertificate may open a dialog that finishes the
       // activity.
       setupTitleBar()
       loadCertificate()
   }

   @Deprecated("Deprecated in Java")
   override fun onBackPressed(){
       setResult(RESULT_CANCELED)
       finish()
   }

    private fun loadCertificate(){
        cert = GlobalHolder.Companion.getInstance()
        // When no certificate is held, no listeners are attached, so the confirm button stays
        // disabled and the dialog's callback is the only way out.
        if (cert == null){
            MessageConfirmDialog(this, "선택된 공인인증서가 없습니다."){
                setResult(RESULT_CANCELED)
                finish()
            }
        }else{
            findViewById<TopTitleBar>(R.id.top_title_bar).setScrollBorder(findViewById<NestedScrollView>(R.id.idScrollView))
            setupListeners()
            handleIntentData(super.getIntent())

        }
    }

   private fun setupListeners() {
       val colorFocused = ContextCompat.getColor(this, R.color.color_efdf00)
       val colorUnfocused = ContextCompat.getColor(this, R.color.color_999999)

       findViewById<ImageView>(R.id.idImgClear).setOnClickListener {
           findViewById<EditText>(R.id.idAuthCertPassword).setText(null)
       }

       // Disabled until the first text change, which runs the TextWatcher below.
       findViewById<FrameLayout>(R.id.idLayoutBtnConfirm).isEnabled = false

       findViewById<EditText>(R.id.idAuthCertPassword).onFocusChangeListener =
           View.OnFocusChangeListener { view: View?, isFocused: Boolean ->
               if (isFocused) {
                   findViewById<ImageView>(R.id.border_view).setColorFilter(colorFocused, PorterDuff.Mode.SRC_IN)
                   // The fade is posted to the view's queue, so it starts on the next UI pass
                   // rather than inside the focus callback.
                   findViewById<BaseTextView>(R.id.text_length).post { findViewById<BaseTextView>(R.id.text_length).animate().alpha(1f).start() }
                   findViewById<ImageView>(R.id.idImgClear).visibility =
                       if ((view as EditText).text.isNotEmpty()) View.VISIBLE else View.GONE
               } else {
                   findViewById<ImageView>(R.id.border_view).setColorFilter(colorUnfocused, PorterDuff.Mode.SRC_IN)
                   findViewById<BaseTextView>(R.id.text_length).post { findViewById<BaseTextView>(R.id.text_length).animate().alpha(0f).start() }
               }
           }

       findViewById<EditText>(R.id.idAuthCertPassword).addTextChangedListener(object : TextWatcher {
           override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

           override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
               if (s.isNotEmpty()) {
                   findViewById<ImageView>(R.id.idImgClear).visibility = View.VISIBLE
                   // The counter shows the current length against 50; for example, typing "abc"
                   // shows "3/50".
                   findViewById<BaseTextView>(R.id.idTextLengthVin).text = "${s.length}/50"

                   // The click listener is set again on every non-empty change, and each call
                   // replaces the one before, so the button keeps a single listener.
                   findViewById<FrameLayout>(R.id.idLayoutBtnConfirm).isEnabled = isLengthValid(s)
                   findViewById<FrameLayout>(R.id.idLayoutBtnConfirm).setOnClickListener {
                       submitCertificate()
                   }
               } else {
                   findViewById<ImageView>(R.id.idImgClear).visibility = View.GONE
                   findViewById<BaseTextView>(R.id.idTextLengthVin).text = "0/50"
               }
           }

           override fun afterTextChanged(s: Editable?) {}
       })
   }

   /**
    * Inclusive limit: 50 characters pass and 51 fail, so the button is disabled once the text goes
    * past 50.
    */
   private fun isLengthValid(s: CharSequence): Boolean {
       return s.length <= 50
   }

   private fun submitCertificate() {
       try {
           certManager = SecureStore.getInstance(this)
           certManager!!.apply {
               // Runs inside apply, so cmsSign is called on the SecureStore instance. The payload
               // is the bytes of the fixed text "e-Commerce", and the password is passed as UTF-8
               // bytes.
               val signedData = cmsSign(cert, "e-Commerce".toByteArray(), findViewById<EditText>(R.id.idAuthCertPassword).text.toString().toByteArray(Charsets.UTF_8))
               val sign = if (signedData == null || signedData.isEmpty()) {
                   showAlert(findViewById<FrameLayout>(R.id.idLayoutRoot), "값 생성에 실패하였습니다.", isError = true, true)
                   // A non-local return from the inline apply lambda exits submitCertificate
                   // itself, so the activity stays open and the user can try again.
                   return
               } else {
                   RSKSWUtils.encode(signedData, 3)
               }

               // Uses the same certificate and password as the signature. A SecureException thrown
               // here or by cmsSign goes to the catch block below.
               val verifiedResult = getRandom(cert, findViewById<EditText>(R.id.idAuthCertPassword).text.toString().toByteArray(Charsets.UTF_8))
               val verified = RSKSWUtils.encode(verifiedResult, 3)
               // The certificate's raw bytes are returned in the "pubKey" extra, next to the
               // signature ("sign") and the getRandom result ("vid").
               val certData = RSKSWUtils.encode(cert!!.rawBytes, 3)

               // Replaces the activity's own intent property with a new, empty Intent that carries
               // the result extras.
               intent = Intent()
               intent.putExtra("sign", sign)
               intent.putExtra("vid", verified)
               intent.putExtra("pubKey", certData)
               // RESULT_FIRST_USER marks success, which keeps it apart from the RESULT_OK that the
               // error dialog below returns without extras.
               setResult(RESULT_FIRST_USER, intent)
               finish()
           }

       } catch (e: SecureException) {
           e.printStackTrace()
           // -8501: 인증서 비밀번호 불일치
           if (e.code == -8501) {
               // On this error the activity stays open with a banner that hides itself, so the
               // password can be typed again. Any other code shows a dialog that finishes the
               // activity.
               showAlert(findViewById<FrameLayout>(R.id.idLayoutRoot), "인증서 비밀번호가 일치하지 않습니다.", isError = true, autoDismiss = true)
           } else {
               MessageConfirmDialog(this, e.message.toString()) {
                   setResult(RESULT_OK)
                   finish()
               }
           }
       }
   }

   private fun handleIntentData(intent: Intent?) {
       if (intent != null) {
           // A missing or non-numeric extra gives null and leaves the layout's default icon. For
           // example, "0" selects the expire icon, "-3" the expired icon and "12" the normal icon.
           val expDay = intent.getStringExtra("expiredImg")?.toIntOrNull()
           if (expDay == null) {
               // null: 만료기간을 확인할 수 없음
           } else if (expDay == 0) {
               findViewById<ImageView>(R.id.cert_result)?.setImageResource(R.drawable.ksw_icon_cert_expire)
           } else if (expDay < 0) {
               // expDay < 0 : 만료
               findViewById<ImageView>(R.id.cert_result)?.setImageResource(R.drawable.ksw_icon_cert_expired)
           } else if (expDay > 0) {
               // expDay > 0 : 사용가능
               findViewById<ImageView>(R.id.cert_result)?.setImageResource(R.drawable.ksw_icon_cert_normal)
           }

           val policy = intent.getStringExtra("policy")
           val sbName = intent.getStringExtra("subjectName")
           val issName = intent.getStringExtra("issuerName")
           val exTime = intent.getStringExtra("expiredTime")

           // The four extras are shown exactly as received, with no formatting or null check.
           findViewById<BaseTextView>(R.id.idTextExplain).text = policy
           findViewById<BaseTextView>(R.id.idTextSubject).text = sbName
           findViewById<BaseTextView>(R.id.idTextIssuer).text = issName
           findViewById<BaseTextView>(R.id.idTextExpiredDay).text = exTime
       } else {
           // intent 자체가 전달되지 않은 경우
           finish()
       }
   }

   /**
    * Each call inflates and adds a new banner to the container. Banners are only hidden later,
    * never removed, so repeated errors stack up in the container.
    */
   private fun showAlert(container: ViewGroup, message: String, isError: Boolean, autoDismiss: Boolean) {
       val inflater = LayoutInflater.from(this)
       val alertView = inflater.inflate(R.layout.popup_slide_top_layout, container, false)
       val textView = alertView.findViewById<TextView>(R.id.alert_text_view)
       container.addView(alertView)
       if (isError) {
           // Context.getColor exists only from API 23 (M), so older versions set the colour as a
           // background resource instead.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
               textView.setBackgroundResource(R.color.alert_error)
           } else {
               textView.setBackgroundColor(this@AuthCertActivity.getColor(R.color.alert_error))
           }
       } else {
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
               textView.setBackgroundResource(R.color.alert_success)
           } else {
               textView.setBackgroundColor(this@AuthCertActivity.getColor(R.color.alert_success))
           }
       }

       // Posted to the text view, so the slide runs after the newly added view has been attached.
       // beginDelayedTransition is called before the visibility change so that the change is
       // animated.
       val runnable = Runnable {
           // 애니메이션 적용
           val slide = Slide(Gravity.TOP)
           slide.setDuration(800L)
           TransitionManager.beginDelayedTransition(container, slide)

           // 초기 상태 설정
           textView.visibility = View.VISIBLE

           if (autoDismiss) {
               // 4초 후 자동으로 경고 메시지 숨기기 (사용자가 클릭하지 않은 경우에만)
               textView.postDelayed({
                   // If a tap has already hidden the banner, the check stops it from being hidden
                   // a second time.
                   if (textView.visibility == View.VISIBLE) {
                       scheduleAlertHide(container, textView)
                   }
               }, 4000)
           }

           textView.setOnClickListener { scheduleAlertHide(container, textView) }
       }
       // 기존 애니메이션이 있으면 취소
       textView.animation?.cancel()
       textView.text = message
       textView.post(runnable)
   }

   private fun scheduleAlertHide(container: ViewGroup, textView: TextView) {
       // Hides the banner after 10 ms, through the text view's message queue.
       textView.postDelayed(HideViewRunnable(textView), 10L)
   }

   /**
    * Declared without inner, so it holds only the TextView and no reference to the activity.
    */
   private class HideViewRunnable(private val textView: TextView) : Runnable {

       override fun run() {
           textView.visibility = View.GONE
       }
   }
}
