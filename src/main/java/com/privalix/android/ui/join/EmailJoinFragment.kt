/*
 * Runs the email step of the membership join flow. The email's format is checked, and a hashed
 * form is sent to EmailCheckPresenter for a duplicate check. Next stays enabled only while the
 * input equals the address that passed. onCreateView creates the presenter and wires up the text
 * watcher, the focus listener and one shared click listener. The presenter answers through
 * showSubCode, showMessage and the progress calls. emailValidated and validatedEmail are state
 * shared by showSubCode and updateNextButton. Views come from a lazy id cache that is cleared in
 * onDestroyView.
 */
package com.privalix.android.ui.join

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R

class EmailJoinFragment : Fragment(), EmailCheckView {
    /**
     * Assigned in onCreateView. onDestroy calls release on it, so it depends on onCreateView
     * having run.
     */
    private lateinit var presenter: EmailCheckPresenter


    /**
     * This cast requires MembershipJoinActivity as the host activity, and the progress calls
     * require BaseActivity.
     */
    override fun showMessage(message: String, isError: Boolean) {
        (activity as MembershipJoinActivity).showMessage(message, isError)

    }

    override fun showProgress() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideProgress() {
        (activity as BaseActivity).hideLoading()
    }

    /**
     * Set to true only when showSubCode receives code 0.
     */
    private var emailValidated: Boolean = false
    /**
     * The exact plain text that passed the duplicate check. It is empty whenever emailValidated is
     * false.
     */
    private var validatedEmail: String = ""

    /**
     * 이메일 중복 체크 결과 확인하기
     * @param code Int 이메일 중복 체크 결과
     * */
    override fun showSubCode(code: Int) {
        // The presenter's result can arrive after the view is gone, so this returns before
        // getCachedView or requireContext is used.
        if (view == null) return
        //code 0은 이메일 사용 가능

        if (code == 0) {
            //사용가능 상태
            emailValidated = true
            // Keeps the plain input, not the hash sent to the presenter, so updateNextButton can
            // detect any edit made after the check.
            validatedEmail = (getCachedView(ViewIds.idJoinEtEmail) as EditText).text.toString()
            (getCachedView(ViewIds.emailIcon) as ImageView).setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_999999),
                PorterDuff.Mode.SRC_IN
            )
            (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_4cc992
                )
            )
            (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).animate().alpha(1F).start()
            (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).text = getString(R.string.label_join_email_ok)

        } else {
            //중복
            emailValidated = false
            validatedEmail = ""
            (getCachedView(ViewIds.emailHintLabel) as BaseTextView).animate().alpha(0F).start()
            (getCachedView(ViewIds.emailIcon) as ImageView).setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.color_e85252),
                PorterDuff.Mode.SRC_IN
            )
            (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_e85252
                )
            )
            (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).animate().alpha(1F).start()
            (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).text = getString(R.string.label_join_email_duplication)
        }
        updateNextButton()
    }

    /**
     * 이메일 중복 체크, 확인 버튼 액션에 따른 UI처리기능.
     * */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // The listener is attached only to views, so a click always supplies one.
            when (view!!.id) {
                // Clearing the text also fires EmailJoinTextWatcher, which shows the empty-email
                // message.
                R.id.idJoinBtnEmailClear -> {
                    (getCachedView(ViewIds.idJoinEtEmail) as EditText).text.clear()
                    updateNextButton()
                }
                R.id.idJoinDuplCheckBtn -> {
                    val errorColor = ContextCompat.getColor(requireContext(), R.color.color_e85252)
                    //이메일 패턴 체크
                    val emailValidationFail: Boolean =
                        !Patterns.EMAIL_ADDRESS.matcher((getCachedView(ViewIds.idJoinEtEmail) as EditText).text.toString())
                            .matches()
                    if (emailValidationFail) {
                        //이메일 패턴이 실패 했을 경우 에러
                        (getCachedView(ViewIds.idJoinTxtValidEmail) as TextView).text = getString(R.string.email_invalid_label)
                        (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).setTextColor(errorColor)
                        (getCachedView(ViewIds.idJoinTxtValidEmail) as BaseTextView).animate().alpha(1F).start()
                        (getCachedView(ViewIds.emailIcon) as ImageView).setColorFilter(errorColor, PorterDuff.Mode.SRC_IN)
                        // The presenter is not called on a format failure, and the Next state is
                        // left unchanged.
                        return
                    }
                    //현재 EditText에 입력된 아이디에 대해 validation check를 요청
                    val passwordHasher = PasswordHasher()
                    // The presenter receives only the hashed address, never the typed text.
                    val emailHashing = passwordHasher.hash((getCachedView(ViewIds.idJoinEtEmail) as EditText).text.toString())
                    presenter.checkEmail(emailHashing)
                }
                // Stores the hashed email as join param "email", and puts the plain text in the
                // activity intent under the same key.
                R.id.idJoinBtnNext -> {
                    val hasher = PasswordHasher()
                    val email = hasher.hash((getCachedView(ViewIds.idJoinEtEmail) as EditText).text.toString())
                    (activity as MembershipJoinActivity).putJoinParam("email", email)
                    requireActivity().intent.putExtra("email", (getCachedView(ViewIds.idJoinEtEmail) as EditText).text.toString())
                    (activity as MembershipJoinActivity).navigateToPage(4)
                }
                // Going back does not reset emailValidated.
                R.id.idJoinBtnBack -> (activity as MembershipJoinActivity).navigateToPage(2)
            }
        }
    }

    /**
     * 다음 버튼 On/Off 결정.
     * 중복 체크를 통과한 이메일이 현재 입력값과 같을 때만 활성화하여
     * 다음스텝 이동을 제어함
     * */
    internal fun updateNextButton() {
        (getCachedView(ViewIds.idJoinBtnNext) as BaseTextView).isEnabled = emailValidated &&
                validatedEmail == (getCachedView(ViewIds.idJoinEtEmail) as EditText).text.toString()
    }

    companion object {
        private const val PAGE = "page"
        private const val PAGE_TITLE = "title"

        /**
         * Packs page and title into the arguments Bundle.
         */
        fun newInstance(page: Int, title: String): EmailJoinFragment {
            val args = Bundle()
            args.putInt(PAGE, page)
            args.putString(PAGE_TITLE, title)
            val fragment = EmailJoinFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logs the event each time the view is created.
        Analytics.logEvent("signup/account", "Signup")
        // The presenter reports its results back to this fragment through the EmailCheckView
        // callbacks.
        presenter = EmailCheckPresenter(this, requireActivity().application)

        // attachToRoot is false because the fragment manager attaches the returned view.
        val rootView = inflater.inflate(R.layout.fragment_membership_03, container, false)
        val mRenaultApp: MyRenaultApplication = MyRenaultApplication.getInstance()
        val applicationContext: Context = mRenaultApp.getAppContext()
        //color resource 획득
        val yellow = ContextCompat.getColor(applicationContext, R.color.color_efdf00)
        // grey is used only as the focus listener's neutral color, and red is used as the error
        // color by both listeners.
        val grey = ContextCompat.getColor(applicationContext, R.color.color_cccccc)
        val red = ContextCompat.getColor(applicationContext, R.color.color_e85252)
        val gray999 = ContextCompat.getColor(applicationContext, R.color.color_999999)

        //email input
        rootView.findViewById<EditText>(ViewIds.idJoinEtEmail).isFocused

        rootView.findViewById<BaseTextView>(ViewIds.idJoinDuplCheckBtn).setOnClickListener(clickListener)

        // The watcher calls updateNextButton on every edit, so any change after a passed check
        // disables Next.
        EmailJoinTextWatcher(rootView, yellow, red, this).let {
            //이메일 입력 리스너
            rootView.findViewById<EditText>(ViewIds.idJoinEtEmail).addTextChangedListener(it)
        }
        // Both listeners use rootView directly because getCachedView needs `view`, which stays
        // null until this method returns.
        EmailFocusChangeListener(rootView, yellow, grey, red, this).let {
            rootView.findViewById<EditText>(ViewIds.idJoinEtEmail).onFocusChangeListener = it
        }
        // The clear, back, next and duplicate-check buttons share one listener that branches on
        // the view id.
        rootView.findViewById<ImageView>(ViewIds.idJoinBtnEmailClear).setOnClickListener(clickListener)
        rootView.findViewById<BaseTextView>(ViewIds.idJoinBtnBack).setOnClickListener(clickListener)
        rootView.findViewById<BaseTextView>(ViewIds.idJoinBtnNext).setOnClickListener(clickListener)

        return rootView
    }

    /**
     * Fragment 이미 Create된 View를 Clear
     */
    private fun clearViewCache() {
        viewCache?.clear()
    }


    /**
     * View재사용
     * 최초 View 생성 된 후에 캐싱된 뷰가 없으면 저장한다.
     * @param resource Int view id
     * @return View? fragment안에 저장된 id매칭 뷰 객체를 리턴한다.
     * 없다면 null
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Creates the map lazily, then caches each id after its first lookup.
     */
    private fun getCachedView(resource: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![resource]
        if (cachedView == null) {
            // Returns null before onCreateView returns or after the view is destroyed. Callers
            // cast with `as`, so a null here throws.
            val root = view ?: return null
            cachedView = root.findViewById(resource)
            viewCache!![resource] = cachedView
        }
        return cachedView
    }

    override fun onResume() {
        super.onResume()
        // Shows the lastName join param collected on an earlier page.
        val lastName = (activity as MembershipJoinActivity).getJoinParam("lastName")
        (activity as MembershipJoinActivity).getJoinParam("authKey")
        (getCachedView(ViewIds.idJoinTextName) as BaseTextView).text = lastName
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache keeps a recreated view from being served views of the old hierarchy.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in onCreateView.
        presenter.release()
    }
}
