/*
 * Collects the extra sign-up details on one page of a multi-page join flow: address, a home or
 * work contact number, and the birth date and its type. The page sends these together with values
 * gathered on earlier pages. In onResume the fragment reads the mobile number and birth date from
 * the host MembershipJoinActivity. The user edits fields through dialogs and a web address-search
 * popup. On Next it writes the page's fields into the activity's shared join parameter map and
 * hands the whole map to JoinPresenter, which reports back through the JoinView callbacks for
 * progress, messages and success.
 */
package com.privalix.android.ui.join

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ListChoiceDialog
import com.privalix.android.ui.popup.WebPopupActivity

/**
 * Every `activity` cast in this class assumes the host is MembershipJoinActivity or BaseActivity;
 * with any other host the cast throws a ClassCastException.
 */
class MembershipInfoFragment : Fragment(), JoinView {

    /**
     * Created in onCreateView and disposed in onDestroy, so it lives as long as the fragment
     * rather than only as long as its view.
     */
    private lateinit var mMembership05Presenter: JoinPresenter
    /**
     * Set in onResume from the activity's "mobile" param split on "-"; later code reads indexes 0
     * to 2, so it expects three parts, e.g. "010-1234-5678" gives [010, 1234, 5678].
     */
    private lateinit var mArrayMobile: List<String>
    /**
     * Used only on Next, to supply the "consolidation" join parameter.
     */
    val analytics = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)

    /**
     * One listener serves every clickable view; cases that change the page fall through to
     * updateNextButtonState, while Next, Back and unknown ids return before it.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.idJoinBtnNext -> {
                val btnONO = requireView().findViewById<RadioButton>(ViewIds.idJoinConnectHomeChecker)
                // Home radio checked sends addrType "H"; any other state, including the work radio
                // checked, sends "C".
                val ownerStatus = if (btnONO.isChecked) "H" else "C"

                // The birth label holds "yyyy.MM.dd", so splitting on dots and joining the three
                // parts yields "yyyyMMdd", e.g. "1990.03.07" becomes "19900307".
                val arrBirth = requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtBirth).text.split(".")

                (activity as MembershipJoinActivity).apply {
                    putJoinParam("addr1", requireView().findViewById<EditText>(ViewIds.idJoinAddrTxt).text.toString())
                    putJoinParam("addr2", requireView().findViewById<EditText>(ViewIds.idJoinEtAddrDetail).text.toString())
                    putJoinParam("postCode", requireView().findViewById<BaseTextView>(ViewIds.idJoinAddrFindTxt).text.toString())
                    putJoinParam("tel1", mArrayMobile[0])
                    putJoinParam("tel2", mArrayMobile[1])
                    putJoinParam("tel3", mArrayMobile[2])
                    putJoinParam("addrType", ownerStatus)
                    putJoinParam("birth", arrBirth[0] + arrBirth[1] + arrBirth[2])
                    val btnM = requireView().findViewById<RadioButton>(ViewIds.idJoinBirthLiftChecker)
                    putJoinParam("birthType", if (btnM.isChecked) "1" else "2")
                    putJoinParam("brnd", Analytics.getBrand())
                    putJoinParam("ownerStatus", getJoinParam("ownerStatus"))
                    putJoinParam("consolidation", analytics.getConsolidation())

                    // The contact number is optional; the cTel fields are only added to the map
                    // when something was typed.
                    val ocrVal = requireView().findViewById<EditText>(ViewIds.idJoinEtTel).text.toString()
                    if (ocrVal.isNotEmpty()) {
                        // Split the entered number into exchange and line parts
                        var cTel2 = ""
                        var cTel3 = ""
                        // Lengths 6 and 7 split after three characters, e.g. "1234567" gives "123"
                        // and "4567"; length 8 reaches the next branch and splits four and four,
                        // e.g. "12345678" gives "1234" and "5678"; any other length leaves both
                        // parts empty.
                        if (6 <= ocrVal.length && 7 >= ocrVal.length) {
                            val ocrPhone = ocrVal
                            cTel2 = ocrPhone.subSequence(0, 3).toString()
                            cTel3 = ocrPhone.subSequence(3, ocrVal.length).toString()
                        } else if (6 <= ocrVal.length && 8 >= ocrVal.length) {
                            val ocrPhone = ocrVal
                            cTel2 = ocrPhone.subSequence(0, 4).toString()
                            cTel3 = ocrPhone.subSequence(4, 8).toString()
                        }
                        // The area part comes from the label picked in the tel dialog, not from
                        // the typed text.
                        putJoinParam("cTel1", requireView().findViewById<BaseTextView>(ViewIds.idJoinTextTel).text.toString())
                        putJoinParam("cTel2", cTel2)
                        putJoinParam("cTel3", cTel3)
                    }
                }
                // The whole shared map is submitted, including values stored by earlier pages.
                submitMembership((activity as MembershipJoinActivity).getJoinParams())
                return@OnClickListener
            }

            R.id.idJoinSpinnerTelLayer -> {
                // Picking an entry writes its label into idJoinTextTel, which Next later sends as
                // cTel1.
                val arrCompany = resources.getStringArray(R.array.label_local_tel_array)
                ListChoiceDialog(
                    requireContext(),
                    arrCompany,
                    { dialog, which ->
                        requireView().findViewById<BaseTextView>(ViewIds.idJoinTextTel).text = arrCompany[which]
                        dialog.dismiss()
                    }
                )
            }

            R.id.idJoinFindAddrBtn -> {
                // The popup loads the address-search page; its result comes back through
                // onActivityResult under request code 0.
                val intent = Intent(context, WebPopupActivity::class.java).apply {
                    putExtra("url", Analytics.buildUrl(Analytics.getAddressSearchPath()))
                    putExtra("title", "주소검색")
                }
                startActivityForResult(intent, 0)
            }

            R.id.idJoinBtnBack -> {
                (activity as MembershipJoinActivity).navigateToPage(4)
                return@OnClickListener
            }

            R.id.idJoinConnectHomeChecker -> {
                // The home and work radios only swap the address and phone labels; the chosen mode
                // is read again from the home radio on Next.
                requireView().findViewById<BaseTextView>(ViewIds.idJoinAddrlabel).text = getString(R.string.label_join_12)
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTellabel).text = getString(R.string.label_join_17)
            }

            R.id.idJoinConnectJobChecker -> {
                requireView().findViewById<BaseTextView>(ViewIds.idJoinAddrlabel).text = getString(R.string.label_join_24)
                requireView().findViewById<BaseTextView>(ViewIds.idJoinTellabel).text = getString(R.string.label_join_25)
            }

            R.id.idJoinBtnBirth -> {
                val tv = requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtBirth)
                // The fixed offsets assume the label is "yyyy.MM.dd", as written by onResume and
                // the picker callback; the month is then shifted down by one because
                // DatePickerDialog takes zero-based months.
                val year = tv.text.subSequence(0, 4).toString().toInt()
                val month = tv.text.subSequence(5, 7).toString().toInt()
                val day = tv.text.subSequence(8, 10).toString().toInt()
                val dlg = DatePickerDialog(
                    requireActivity(),
                    { _, y, m, d ->
                        val monthStr = (if (9 > m) "0" else "") + (m + 1)
                        val dayStr = if (10 > d) "0${d}" else d.toString()
                        requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtBirth).text = "$y.$monthStr.$dayStr"
                    },
                    year, month - 1, day
                )
                dlg.show()
            }

            else -> return@OnClickListener
        }

        // Reached after the tel dialog, address popup, radio and birth cases, so Next is
        // re-evaluated after each of them.
        updateNextButtonState()
    }

    /**
     * Only addr1 being non-empty enables Next; the birth and contact fields do not affect it.
     */
    private fun updateNextButtonState() {
        val btn = requireView().findViewById<BaseTextView>(ViewIds.idJoinBtnNext)
        val addr1 = requireView().findViewById<EditText>(ViewIds.idJoinAddrTxt).text
        btn.isEnabled = addr1.isNotEmpty()
    }

    /**
     * Posting defers the scroll to a later pass of the UI thread's queue; it then moves y pixels
     * below the current position rather than to an absolute one.
     */
    private fun scrollBy(y: Int) {
        requireView().findViewById<ScrollView>(ViewIds.idJoinTop).post {
            val sv = requireView().findViewById<ScrollView>(ViewIds.idJoinTop)
            sv.smoothScrollTo(0, sv.scrollY + y)
        }
    }

    /**
     * Postcode comes from zoneCode, and addr1 from roadAddress and buildingName joined by a space;
     * a missing extra is null and shows as "null" in the template. Focusing the detail field then
     * triggers its scroll listener.
     */
    private fun applyAddressResult(data: Intent) {
        with(requireView()) {
            findViewById<BaseTextView>(ViewIds.idJoinAddrFindTxt).text = data.getStringExtra("zoneCode")
            findViewById<EditText>(ViewIds.idJoinAddrTxt).setText(
                "${data.getStringExtra("roadAddress")} ${data.getStringExtra("buildingName")}"
            )
            findViewById<EditText>(ViewIds.idJoinAddrTxt).setTextColor(
                ContextCompat.getColor(requireContext(), R.color.color_black)
            )
            findViewById<EditText>(ViewIds.idJoinEtAddrDetail).requestFocus()
        }
        updateNextButtonState()
    }

    fun submitMembership(param: HashMap<String, String>) {
        mMembership05Presenter.join(param)
    }

    override fun showMessage(message: String, isError: Boolean) {
        (activity as MembershipJoinActivity).showMessage(message, isError)
    }

    override fun onJoinSuccess() {
        (activity as MembershipJoinActivity).navigateToPage(6)
    }

    override fun showProgress() { (activity as BaseActivity).showLoading() }
    override fun hideProgress() { (activity as BaseActivity).hideLoading() }

    /**
     * Only resultCode and non-null data are checked, so any OK result that carries data is applied
     * as an address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.logDebug("onActivityResult() requestCode : $requestCode, resultCode : $resultCode")
        if (Activity.RESULT_OK != resultCode) return
        if (null == data) return
        applyAddressResult(data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logs the screen event each time the view is created, including after returning to this
        // page.
        Analytics.logEvent("signup/addInfo", "Signup")
        mMembership05Presenter = JoinPresenter(this, requireActivity().application)

        return inflater.inflate(R.layout.fragment_membership_05, container, false).apply {
            findViewById<RelativeLayout>(ViewIds.idJoinSpinnerTelLayer).setOnClickListener(clickListener)
            findViewById<ImageView>(ViewIds.idJoinBtnBirth).setOnClickListener(clickListener)
            findViewById<RadioButton>(ViewIds.idJoinConnectHomeChecker).setOnClickListener(clickListener)
            findViewById<RadioButton>(ViewIds.idJoinConnectJobChecker).setOnClickListener(clickListener)
            findViewById<BaseTextView>(ViewIds.idJoinFindAddrBtn).setOnClickListener(clickListener)
            findViewById<BaseTextView>(ViewIds.idJoinBtnBack).setOnClickListener(clickListener)
            findViewById<BaseTextView>(ViewIds.idJoinBtnNext).setOnClickListener(clickListener)

            // Focusing either text field scrolls 100 pixels down; both gaining and losing focus
            // re-check the Next button.
            findViewById<EditText>(ViewIds.idJoinEtAddrDetail).setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) scrollBy(100)
                updateNextButtonState()
            }
            findViewById<EditText>(ViewIds.idJoinEtTel).setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) scrollBy(100)
                updateNextButtonState()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in onCreateView.
        mMembership05Presenter.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Rereads values saved by earlier pages on every resume, which overwrites any birth date
        // picked here; birth is expected as "yyyyMMdd".
        val mobile = (activity as MembershipJoinActivity).getJoinParam("mobile")
        val birth = (activity as MembershipJoinActivity).getJoinParam("birth")
        mArrayMobile = mobile.split("-")

        Logger.logError("arrayMobile Size : ${mArrayMobile.size} , ${mArrayMobile[0]}, ${mArrayMobile[1]}, ${mArrayMobile[2]}")
        Logger.logError("${birth.substring(0, 4)} , ${birth.substring(4, 6)}, ${birth.substring(6, birth.length)}")

        requireView().findViewById<BaseTextView>(ViewIds.idJoinTextMobile01).text = mArrayMobile[0]
        // The second mobile label shows the middle and last parts joined, e.g. "1234" and "5678"
        // give "12345678".
        requireView().findViewById<BaseTextView>(ViewIds.idJoinTextMobile02).text = mArrayMobile[1] + mArrayMobile[2]
        requireView().findViewById<BaseTextView>(ViewIds.idJoinTxtBirth).text =
            "${birth.substring(0, 4)}.${birth.substring(4, 6)}.${birth.substring(6, birth.length)}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Packs page and title into the fragment arguments bundle, which the framework keeps when
         * it recreates the fragment.
         */
        fun newInstance(page: Int, title: String): MembershipInfoFragment {
            return MembershipInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt("page", page)
                    putString("title", title)
                }
            }
        }
    }
}
