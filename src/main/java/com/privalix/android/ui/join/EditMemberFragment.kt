/*
 * Lets a member edit their profile and submit it as one flat string map. The editable fields are
 * contact email, mobile number, birth date and calendar type, home or work address and phone, and
 * four consent checkboxes. A UserInfoPresenter loads the stored profile, and showUserInfo copies
 * it into the form and keeps it as the baseline. Most clicks, plus focus changes on two fields,
 * rerun updateConfirmState, which enables the confirm button only when a field differs from that
 * baseline and the email and mobile checks have passed. Email duplicate checks and mobile SMS
 * certification are round trips: the fragment calls the presenter, which answers through
 * showSubCode, onCertSmsSent and onCertVerified, and these set the flags the confirm gate reads.
 * Saving passes the map to modifyUserInfo, and onUserInfoModified closes the host activity with
 * RESULT_OK.
 */
package com.privalix.android.ui.join

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.logging.Logger
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.UserInfoData
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.Analytics
import com.privalix.android.prefs.PasswordHasher
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ConfirmDialog
import com.privalix.android.ui.dialogs.ListChoiceDialog
import com.privalix.android.ui.main.my.WithdrawFragment
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.popup.WebPopupActivity
import java.util.HashMap

/**
 * Implements UserInfoView so the presenter can push results back. mUserInfoData is lateinit and is
 * read by the click handlers and updateConfirmState, so those must run only after showUserInfo has
 * assigned it; otherwise Kotlin throws UninitializedPropertyAccessException.
 */
class EditMemberFragment : Fragment(), UserInfoView {
    private lateinit var mEditMemberPresenter: UserInfoPresenter
    private lateinit var mUserInfoData: UserInfoData.Data

    /**
     * True when the email in the field is known to be usable: it is set after loading the profile
     * and then reset by showSubCode from each duplicate check. The confirm button is never enabled
     * while this is false.
     */
    private var mCheckEmail: Boolean = false
    /**
     * Becomes true once the presenter reports that the certification SMS was sent. The confirm
     * branch reads it together with mobileCertified to choose between the new number and the
     * stored one.
     */
    private var mobileRequested: Boolean = false
    /**
     * Becomes true once the presenter confirms the entered code. It is not reset if the number is
     * edited afterwards, which is why updateConfirmState also compares savedMobile with the
     * fields.
     */
    private var mobileCertified: Boolean = false

    /**
     * Email that last passed the duplicate check, or the loaded one. For email-account users the
     * confirm button needs the field to still equal it, so editing the email after a check
     * disables confirm until it is checked again.
     */
    internal var savedEmail: String = ""
    /**
     * Number the SMS was sent to, as prefix plus the rest, captured in onCertSmsSent. It is later
     * compared with the fields so that a certification counts only for that exact number.
     */
    private var savedMobile: String = ""

    /**
     * Routes every click bound in onCreateView by view id. Branches ending in
     * return@OnClickListener skip the trailing updateConfirmState, the other branches fall through
     * to it, and unknown ids return without it.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            (R.id.idEditBtnChangeEmail) -> {
                val profileManager = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
                val title: String
                val value: String
                // Email accounts and other accounts get different dialog titles and web paths. The
                // stored auth key is appended as a token query parameter, and the dialog action
                // opens that URL in an external browser and finishes the activity.
                if ("Y" == mUserInfoData.isEmailAccount) {
                    title = getString(R.string.label_dialog_change_email)
                    value = Analytics.changeEmailPath()
                } else {
                    title = getString(R.string.label_dialog_change_email_account)
                    value = Analytics.changeEmailAccountPath()
                }

                val accessToken = profileManager.authKey
                val url = Analytics.buildUrl(value) + "?token=" + accessToken

                ConfirmDialog(activity!!, title) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(url)
                    startActivity(browserIntent)
                    activity!!.finish()
                }
                return@OnClickListener
            }
            (R.id.idEditBtnCheckEmail) -> {
                // An empty field and a badly formed address both show red text and a red icon
                // without calling the server. Only a value matching Patterns.EMAIL_ADDRESS is
                // hashed with PasswordHasher and sent to checkEmailDuplicated, whose answer
                // arrives in showSubCode.
                if (requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString().isEmpty()) {
                    requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).apply {
                        text = getString(R.string.label_join_email_empty)
                        setTextColor(SessionManager.getLineRedColor(this@EditMemberFragment.context!!))
                    }.animate().alpha(1f).start()
                    requireView().findViewById<ImageView>(ViewIds.idEditEmailValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
                } else
                if (Patterns.EMAIL_ADDRESS.toRegex().matches(requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString())) {
                    val securityManager = PasswordHasher()
                    val encryptEmail = securityManager.hash(requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString())
                    mEditMemberPresenter.checkEmailDuplicated(encryptEmail)
                    // Returns early because the confirm gate is refreshed in showSubCode once the
                    // presenter answers.
                    return@OnClickListener
                } else {
                    requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).apply {
                        text = getString(R.string.email_invalid_label)
                        setTextColor(SessionManager.getLineRedColor(this@EditMemberFragment.context!!))
                    }.animate().alpha(1f).start()
                    requireView().findViewById<ImageView>(ViewIds.idEditEmailValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
                }
            }
            (R.id.idEditBtnConfirm) -> {
                // Builds the whole update as string pairs. Consent boxes become "Y" or "N", the
                // home radio gives addrType "H" and otherwise "C", and idEditLiftChecker gives
                // birthType "1" and otherwise "2".
                val queryMap = HashMap<String, String>()
                val email = requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString()
                val agreeSms = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked) "Y" else "N"
                val agreeEmail = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked) "Y" else "N"
                val agreeTel = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked) "Y" else "N"
                val agreePost = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked) "Y" else "N"
                val connectType = if (requireView().findViewById<RadioButton>(ViewIds.idEditConnectHomeChecker).isChecked) "H" else "C"

                // The birth label is expected in the fixed YYYY.MM.DD form written by showUserInfo
                // and the date picker, and the dots are skipped by index. For example,
                // "1990.03.07" becomes birth "19900307"; a shorter label makes subSequence throw.
                val retText = requireView().findViewById<BaseTextView>(ViewIds.idEditTxtBirth).text
                val birthYear = retText.subSequence(0, 4).toString()
                val birthMonth = retText.subSequence(5, 7).toString()
                val birthDate = retText.subSequence(8, 10).toString()

                //region address
                queryMap["addr1"] = requireView().findViewById<EditText>(ViewIds.idEditAddrTxt).text.toString()
                queryMap["addr2"] = requireView().findViewById<EditText>(ViewIds.idEditEtAddrDetail).text.toString()
                queryMap["email"] = email
                queryMap["lastName"] = requireView().findViewById<BaseTextView>(ViewIds.idEditTextName).text.toString()
                queryMap["postCode"] = requireView().findViewById<BaseTextView>(ViewIds.idEditAddrFindTxt).text.toString()
                // consolidation, and later token, come from app preferences rather than from the
                // form; tempToken is cleared again in onUserInfoModified after a successful save.
                queryMap["consolidation"] = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext).consolidation
                var mobile01: String
                // Only a number that was both sent an SMS and verified is submitted; otherwise the
                // stored three-part mobile is resent unchanged. An 11-character savedMobile splits
                // 3/4/4, so "12345678901" gives "123", "4567", "8901". Any other length splits
                // 3/3/4, so "1234567890" gives "123", "456", "7890".
                if (mobileCertified && mobileRequested) {
                    val mobileNum = savedMobile
                    if (mobileNum.length == 11) {
                        queryMap["tel1"] = mobileNum.substring(0, 3)
                        queryMap["tel2"] = mobileNum.substring(3, 7)
                        mobile01 = mobileNum.substring(7, 11)
                    } else {
                        queryMap["tel1"] =mobileNum.substring(0, 3)
                        queryMap["tel2"] = mobileNum.substring(3, 6)
                        mobile01 = mobileNum.substring(6, 10)
                    }
                } else {
                    queryMap["tel1"] = mUserInfoData.mobile01
                    queryMap["tel2"] = mUserInfoData.mobile02
                    mobile01 = mUserInfoData.mobile03
                }
                queryMap["tel3"] = mobile01
                queryMap["agreeSms"] = agreeSms
                queryMap["agreeEmail"] = agreeEmail
                queryMap["agreeTel"] = agreeTel
                queryMap["agreePost"] = agreePost
                queryMap["addrType"] = connectType
                queryMap["birth"] = birthYear + birthMonth + birthDate
                val calendarType = if (requireView().findViewById<RadioButton>(ViewIds.idEditLiftChecker).isChecked) "1" else "2"
                queryMap["birthType"] = calendarType
                val property = requireView().findViewById<EditText>(ViewIds.idEditEtTel).text.toString()
                // The landline field holds the digits after the area prefix. Lengths 6 and 7 split
                // after 3 ("123456" gives "123" and "456"), and 8 is the only length left for the
                // second test, splitting after 4 ("12345678" gives "1234" and "5678"). Other
                // lengths send empty cTel2 and cTel3, and an empty field sends no cTel keys at
                // all. cTel1 is the prefix chosen from the list dialog.
                if (property.isNotEmpty()) {
                    var telPrefix = ""
                    var telPostfix = ""
                    val city: String
                    if (property.length in 6..7) {
                        city = requireView().findViewById<EditText>(ViewIds.idEditEtTel).text.subSequence(0, 3).toString()
                        telPostfix = requireView().findViewById<EditText>(ViewIds.idEditEtTel).text.subSequence(3, property.length).toString()
                    } else if (property.length in 6..8) {
                        city = requireView().findViewById<EditText>(ViewIds.idEditEtTel).text.subSequence(0, 4).toString()
                        telPostfix = requireView().findViewById<EditText>(ViewIds.idEditEtTel).text.subSequence(4, 8).toString()
                    } else {
                        city = ""
                    }
                    telPrefix = requireView().findViewById<BaseTextView>(ViewIds.idEditTextTel).text.toString()
                    queryMap["cTel1"] = telPrefix.trim()
                    queryMap["cTel2"] = city
                    queryMap["cTel3"] = telPostfix
                }
                queryMap["brnd"] = Analytics.getBrand()
                queryMap["token"] = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext).tempToken
                //endregion
                mEditMemberPresenter.modifyUserInfo(queryMap)
                return@OnClickListener
            }
            (R.id.idEditBtnBirth) -> {
                // Seeds the picker from the current label. DatePickerDialog months are zero-based,
                // hence month - 1 here and month + 1 in the callback. The callback also pads month
                // and day to two digits so the label keeps the fixed-width form the confirm branch
                // slices; for example, picking March 7 writes "YYYY.03.07".
                val now = requireView().findViewById<BaseTextView>(ViewIds.idEditTxtBirth).text
                val year = now.subSequence(0, 4).toString().toInt()
                val month = now.subSequence(5, 7).toString().toInt()
                val day = now.subSequence(8, 10).toString().toInt()

                val picker = DatePickerDialog(context!!,
                    DatePickerDialog.OnDateSetListener { picker, year, month, day ->
                        var dYear = year.toString()
                        var dMonth = String.format("%02d", month + 1)
                        var dDay = ""
                        if (10 > day) dDay = "0$day"
                        else dDay = day.toString()
                        requireView().findViewById<BaseTextView>(ViewIds.idEditTxtBirth).text = "$dYear.$dMonth.$dDay"

                    }, year, month - 1, day)

                picker.show()
            }
            (R.id.idEditBtnWithdraw) -> {
                // Replaces the host's fragment container with WithdrawFragment and adds the change
                // to the back stack, so going back returns to this screen.
                activity!!.let {
                    val transaction = it.supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragment,
                        WithdrawFragment()
                    )
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
                return@OnClickListener
            }
            (R.id.idEditSpinnerTelLayer) -> {
                // Choosing an entry from the string array writes it into the landline prefix label
                // and dismisses the dialog; the mobile branch below does the same for the mobile
                // prefix.
                val localTelArray = resources.getStringArray(R.array.label_local_tel_array)
                val dialog = ListChoiceDialog(context!!, localTelArray) { dialog, which ->
                    requireView().findViewById<BaseTextView>(ViewIds.idEditTextTel).text = localTelArray[which]
                    dialog.dismiss()
                }
            }
            (R.id.idEditTextMobileLayer) -> {
                val mobileArray = resources.getStringArray(R.array.label_mobile_array)
                val dialog = ListChoiceDialog(context!!, mobileArray) { dialog, which ->
                    requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text = mobileArray[which]
                    dialog.dismiss()
                }
            }
            (R.id.idEditConnectHomeChecker) -> {
                // Switching between home and job only relabels the address and phone captions. The
                // fields keep their values, and the choice is read from the radio state at submit
                // time.
                requireView().findViewById<BaseTextView>(ViewIds.idEditAddrlabel).text = getString(R.string.label_join_12)
                requireView().findViewById<BaseTextView>(ViewIds.idEditTellabel).text = getString(R.string.label_join_17)
            }
            (R.id.idEditConnectJobChecker) -> {
                requireView().findViewById<BaseTextView>(ViewIds.idEditAddrlabel).text = getString(R.string.label_join_24)
                requireView().findViewById<BaseTextView>(ViewIds.idEditTellabel).text = getString(R.string.label_join_25)
            }
            (R.id.idEditLunarChecker) -> {

            }
            (R.id.idEditLiftChecker) -> {
            }
            (R.id.idEditChecker01) ->{
                // The all-checkbox pushes its state to the four consent boxes, while each consent
                // box recomputes the all-checkbox instead.
                val isChecked = requireView().findViewById<CheckBox>(ViewIds.idEditChecker01).isChecked
                setAllMemberChecks(isChecked)
            }
            (R.id.idMemberChecker06) , (R.id.idMemberChecker07) , (R.id.idMemberChecker08) , (R.id.idMemberChecker09) ,->{
                updateMemberCheckAll()
            }
            (R.id.idEditCertMobileRequestBtn) -> {
                // 전화번호 입력 체크, 인증번호 요청.
                val tempMobile = mUserInfoData.mobile01 +  mUserInfoData.mobile02 +  mUserInfoData.mobile03
                // Refuses to request a code for the stored number, that is when prefix plus the
                // rest equals mobile01, mobile02 and mobile03 joined. Otherwise more than six
                // digits after the prefix are needed before a request is made.
                val inputedMobile  = requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text.toString() + requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.toString()
                if(tempMobile == inputedMobile){
                    // 값을 변경하지 않은경우.
                    requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).apply {
                        text = getString(R.string.label_edit_mobile_not_change)
                    }.animate().alpha(1f).start()
                    requireView().findViewById<ImageView>(ViewIds.idEditMobileValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
                }
                else{
                    if(requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.length > 6){
                        // 번호를 입력한 경우.
                        val queryMap = HashMap<String, String>()
                        queryMap["tel1"] = requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text.toString()
                        queryMap["consolidation"] = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext).consolidation
                        // Seven digits split 3/4 and anything longer splits 4/4, so "1234567"
                        // gives tel2 "123" and tel3 "4567", while "12345678" gives "1234" and
                        // "5678"; digits past the eighth are dropped. Success comes back through
                        // onCertSmsSent.
                        var mobile02  = requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.let{
                            if(it.length == 7){
                                it.toString().substring(0,3)
                            }
                            else{
                                it.toString().substring(0,4)
                            }
                        }
                        queryMap["tel2"] = mobile02
                        var mobile03  = requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.let{
                            if(it.length == 7){
                                it.toString().substring(3,7)
                            }
                            else{
                                it.toString().substring(4,8)
                            }
                        }
                        queryMap["tel3"] =  mobile03
                        mEditMemberPresenter.requestCertNumber(queryMap)
                    }
                    else{
                        // 번호를 입력하지 않은경우.
                        requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).apply {
                            text = getString(R.string.label_edit_mobile_empty_number)
                        }.animate().alpha(1f).start()
                        requireView().findViewById<ImageView>(ViewIds.idEditMobileValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
                    }
                }
            }
            (R.id.idEditCertMobileCehckBtn) -> {
                // 전화번호 인증, 인증 체크시작.
                val tempMobile = mUserInfoData.mobile01 +  mUserInfoData.mobile02 +  mUserInfoData.mobile03
                // Does nothing until a code has been requested. After that, an empty code field,
                // or a savedMobile equal to the stored number, shows a red hint; otherwise the
                // typed code goes to verifyCertNumber, which is answered by onCertVerified.
                val inputedMobile  = requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text.toString() + requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.toString()
                if(mobileRequested ){
                    // 서버에 대한 인증번호 요청을 진행한 경우.
                    if(requireView().findViewById<EditText>(ViewIds.idEditEtMobileCheck).text.length == 0){
                        //인증번호를 입력하지 않은경우.
                        requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).apply {
                            text = getString(R.string.label_edit_mobile_empty_cert)
                        }.animate().alpha(1f).start()
                        requireView().findViewById<ImageView>(ViewIds.idEditMobileValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
                    }
                    else if(tempMobile == savedMobile){
                        // 번호를 변경하지 않고 인증을 보낸경우.
                        requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).apply {
                            text = getString(R.string.label_edit_mobile_not_send_cert)
                        }.animate().alpha(1f).start()
                        requireView().findViewById<ImageView>(ViewIds.idEditMobileValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
                    }
                    else{
                        mEditMemberPresenter.verifyCertNumber(requireView().findViewById<EditText>(ViewIds.idEditEtMobileCheck).text.toString())
                    }
                }
            }
            (R.id.idEditFindAddrBtn) -> {
                // Opens the address search page in WebPopupActivity with request code 0; the
                // picked address comes back through onActivityResult.
                val intent = Intent(context, WebPopupActivity::class.java)
                intent.putExtra("url", Analytics.buildUrl(Analytics.getAddressSearchPath()))
                intent.putExtra("title", "")
                startActivityForResult(intent, 0)
            }
            else -> return@OnClickListener
        }
        // Runs after every branch that did not return early, so radio, checkbox, date, prefix and
        // mobile-step clicks immediately re-evaluate the confirm button.
        updateConfirmState()
    }

    //큰상자 -> 작은 상자를 셋팅하는 함수
    private fun setAllMemberChecks(checked: Boolean) {
        // Setting isChecked from code does not fire the click listener, so updateMemberCheckAll is
        // called explicitly to refresh the all-checkbox.
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked = checked
        requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked = checked
        updateMemberCheckAll()
    }

    /**
     * Compares the form with the loaded profile and stops at the first difference, in this order:
     * email, the four consents, contact type, calendar type, address lines, zip, a new mobile,
     * landline prefix and number. A new mobile counts only when it was sent a code, was verified,
     * and still equals savedMobile.
     */
    private fun updateConfirmState() {
        Logger.logError("mCheckEmail : $mCheckEmail")
        val email = requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString()
        val smsType = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked) "Y" else "N"
        val emailType = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked) "Y" else "N"
        val telType = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked) "Y" else "N"
        val connectType = if (requireView().findViewById<RadioButton>(ViewIds.idEditConnectHomeChecker).isChecked) "H" else "C"
        val postType = if(requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked) "Y" else "N"
        val calendarType = if (requireView().findViewById<RadioButton>(ViewIds.idEditLiftChecker).isChecked) "1" else "2"

        var enable = false
        if(!enable && mUserInfoData.email != email) enable = true
        if(!enable && mUserInfoData.smsYn != smsType) enable = true
        if(!enable && mUserInfoData.emailYn != emailType) enable = true
        if(!enable && mUserInfoData.telYn != telType) enable = true
        if(!enable && mUserInfoData.postYn != postType) enable = true
        if(!enable && mUserInfoData.connectAddress != connectType) enable = true
        if(!enable && mUserInfoData.birthType != calendarType) enable = true
        if(!enable && mUserInfoData.address01 != requireView().findViewById<EditText>(ViewIds.idEditAddrTxt).text.toString()) enable = true
        if(!enable && mUserInfoData.address02 != requireView().findViewById<EditText>(ViewIds.idEditEtAddrDetail).text.toString()) enable = true
        val tempZipCode = mUserInfoData.zip01 + mUserInfoData.zip02
        if(!enable &&  tempZipCode != requireView().findViewById<BaseTextView>(ViewIds.idEditAddrFindTxt).text.toString()) enable = true
        val tempMobile = mUserInfoData.mobile01 +  mUserInfoData.mobile02 +  mUserInfoData.mobile03
        val inputedMobile  = requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text.toString() + requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.toString()
        if(!enable && tempMobile != inputedMobile && mobileCertified == true && mobileRequested == true && savedMobile == inputedMobile) enable = true
        // 작업번호의 경우에는 설정하지 않음.
        if(!enable && mUserInfoData.tel01 != requireView().findViewById<BaseTextView>(ViewIds.idEditTextTel).text.toString()) enable = true
        val mergeTel = mUserInfoData.tel02 + mUserInfoData.tel03
        if(!enable && mergeTel != requireView().findViewById<EditText>(ViewIds.idEditEtTel).text.toString()) enable = true
        // For email-account users a change alone is not enough: the field must also be a valid
        // address and equal savedEmail. mCheckEmail must be true as well. For example, toggling
        // only SMS consent, with everything else unchanged, enables the button.
        if("Y" == mUserInfoData.isEmailAccount) {
            //이메일 아이디이면서.
            if(enable && Patterns.EMAIL_ADDRESS.toRegex().matches(requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString())) enable = true
            else enable = false

            if(enable && savedEmail == email) enable = true
            else enable = false
        }
        requireView().findViewById<BaseTextView>(ViewIds.idEditBtnConfirm).setEnabled(enable && mCheckEmail)
    }

    /**
     * Checks the all-checkbox when every consent is on and clears it when every one is off. For a
     * mix it leaves the checked state alone, and each of the three cases sets its own background
     * resource.
     */
    private fun updateMemberCheckAll() {
        val type1 = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked
        val type2 = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked
        val type3 = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked
        val type4 = requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked

        if(type1 && type2 && type3 && type4) {
            requireView().findViewById<CheckBox>(ViewIds.idEditChecker01).isChecked = true
            requireView().findViewById<CheckBox>(ViewIds.idEditChecker01).setBackgroundResource(2131230931)
        } else
        if(!type1 && !type2 && !type3 && !type4) {
            requireView().findViewById<CheckBox>(ViewIds.idEditChecker01).isChecked = false
            requireView().findViewById<CheckBox>(ViewIds.idEditChecker01).setBackgroundResource(2131230932)
        } else {
            requireView().findViewById<CheckBox>(ViewIds.idEditChecker01).setBackgroundResource(2131230933)
        }
    }

    /**
     * Posts to the scroll view's queue so the scroll runs after pending layout work, then scrolls
     * smoothly y pixels past the current position.
     */
    private fun scrollViewBy(y: Int) {
        requireView().findViewById<ScrollView>(ViewIds.idEditMemScrollView).post{
            requireView().findViewById<ScrollView>(ViewIds.idEditMemScrollView).smoothScrollTo(0, requireView().findViewById<ScrollView>(ViewIds.idEditMemScrollView).scrollY + y)
        }
    }

    /**
     * These four callbacks forward to the host activity. showMessage casts it to
     * FullLayerPopupActivity and the others cast it to BaseActivity, so any other host makes the
     * cast throw ClassCastException.
     */
    override fun showError(msg: String) {
        (activity as BaseActivity).showToast(msg)
    }

    override fun dismissLoading() {
        (activity as BaseActivity).hideLoading()
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun showMessage(msg: String, isChecked: Boolean) {
        (activity as FullLayerPopupActivity).showSnackbar(msg, isChecked)
    }

    /**
     * Records which number the code was sent to, read from the fields at the time of the callback,
     * and shows a yellow hint. mobileCertified is left as it was.
     */
    override fun onCertSmsSent() {
        val message = getString(R.string.label_edit_mobile_send_success)
        showMessage(message, false)
        mobileRequested = true
        savedMobile = requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text.toString() + requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).text.toString()
        requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).apply {}.animate().alpha(1f).start()
        requireView().findViewById<ImageView>(ViewIds.idEditMobileValidIcon).setColorFilter(SessionManager.getLineYellowColor(context!!))
        requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).text = getString(R.string.label_edit_mobile_send_success_under_text)
    }

    /**
     * Marking the number certified and refreshing the gate can enable confirm, provided the fields
     * still match savedMobile; the hint then fades out.
     */
    override fun onCertVerified() {
        val message = getString(R.string.label_edit_mobile_cert_success)
        showMessage(message, false)
        mobileCertified = true
        updateConfirmState()
        requireView().findViewById<BaseTextView>(ViewIds.idEditMobileValidMobile).animate().alpha(0f).start()
        requireView().findViewById<ImageView>(ViewIds.idEditMobileValidIcon).setColorFilter(SessionManager.getLineYellowColor(context!!))
    }

    /**
     * Code 0 accepts the email, stores it as savedEmail and gives green feedback. Any other code
     * sets mCheckEmail false, empties savedEmail and shows the duplication message in red, which
     * keeps confirm disabled until a later check returns 0.
     */
    override fun showSubCode(code: Int) {
        if(code == 0) {
            mCheckEmail = true
            savedEmail = requireView().findViewById<EditText>(ViewIds.idEditEtEmail).text.toString()
            requireView().findViewById<ImageView>(ViewIds.idEditEmailValidIcon).setColorFilter(SessionManager.getLineGreenColor(context!!))
            requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).apply {}.animate().alpha(1f).start()
            requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).text = getString(R.string.label_join_email_ok)
            requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).setTextColor(SessionManager.getLineGreenColor(context!!))
        } else {
            mCheckEmail = false
            savedEmail = ""
            requireView().findViewById<ImageView>(ViewIds.idEditEmailValidIcon).setColorFilter(SessionManager.getLineRedColor(context!!))
            requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).apply {}.animate().alpha(1f).start()
            requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).text = getString(R.string.label_join_email_duplication)
            requireView().findViewById<BaseTextView>(ViewIds.idEditTxtValidEmail).setTextColor(SessionManager.getLineRedColor(context!!))
        }
        updateConfirmState()
    }

    /**
     * Stores the profile as the baseline for updateConfirmState, then fills every section. Email
     * accounts show the email as their id and hide the email editor, while other accounts show
     * userId and expose the editor. The loaded email is treated as already checked, so an
     * untouched email passes the gate.
     */
    override fun showUserInfo(data: UserInfoData) {
        this.mUserInfoData = data.data
        requireView().findViewById<BaseTextView>(ViewIds.idEditTextName).text = mUserInfoData.name

        //region USER EMAIL
        Logger.logError("USER_EMAIL_ACCOUNT_YN : ${this.mUserInfoData.isEmailAccount}")
        if("Y" == this.mUserInfoData.isEmailAccount) {
            requireView().findViewById<BaseTextView>(ViewIds.idEditTextId).text = this.mUserInfoData.email
            requireView().findViewById<BaseTextView>(ViewIds.idEditBtnChangeEmail).apply{ text = getString(R.string.label_edit_info_btn_email)}
            requireView().findViewById<ConstraintLayout>(ViewIds.idEditEmailLayer).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.idEditEtEmail).setText(this.mUserInfoData.email)
        } else {
            requireView().findViewById<BaseTextView>(ViewIds.idEditTextId).text = this.mUserInfoData.userId
            requireView().findViewById<BaseTextView>(ViewIds.idEditBtnChangeEmail).apply{ text = getString(R.string.label_edit_info_btn_account)}
            requireView().findViewById<ConstraintLayout>(ViewIds.idEditEmailLayer).visibility = View.VISIBLE
            requireView().findViewById<EditText>(ViewIds.idEditEtEmail).setText(this.mUserInfoData.email)
            requireView().findViewById<BaseTextView>(ViewIds.idEditEmailGuide).animate().alpha(1f).start()
        }
        mCheckEmail = true
        savedEmail = this.mUserInfoData.email

        //endregion

        //region USER MOBILE
        requireView().findViewById<BaseTextView>(ViewIds.idEditTextMobile01).text = mUserInfoData.mobile01
        requireView().findViewById<EditText>(ViewIds.idEditTextMobile02).setText(mUserInfoData.mobile02 + mUserInfoData.mobile03)
        //endregion

        //region USER BIRTH
        val birthDay = mUserInfoData.birthDay
        // birthDay is expected as YYYYMMDD. For example, "19900307" is shown as "1990.03.07", the
        // same form the confirm branch slices back.
        val birthYear = birthDay.substring(0, 4)
        val birthMonth = birthDay.substring(4, 6)
        val birthDate = birthDay.substring(6, 8)
        requireView().findViewById<BaseTextView>(ViewIds.idEditTxtBirth).text = "$birthYear.$birthMonth.$birthDate"

        if("1" == mUserInfoData.birthType) {
            requireView().findViewById<RadioButton>(ViewIds.idEditLiftChecker).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(ViewIds.idEditLunarChecker).isChecked = true
        }
        //endregion

        //region USER ADDRESS
        var viewZipCode = ""
        var viewAddr1 = ""
        var viewAddr2 = ""
        var tempTel02 = ""
        // The contact type decides whether the home or the job zip, address and phone fill the
        // shared fields. Phone parts are joined with spaces removed, and each phone view is set
        // only when its parts are non-null.
        if("H" == mUserInfoData.connectAddress) {
            requireView().findViewById<RadioButton>(ViewIds.idEditConnectHomeChecker).isChecked = true
            viewZipCode = mUserInfoData.zip01 + mUserInfoData.zip02
            viewAddr1 = mUserInfoData.address01
            viewAddr2 = mUserInfoData.address02
            tempTel02 = mUserInfoData.tel02 + mUserInfoData.tel03
            if(null != mUserInfoData.tel01) requireView().findViewById<BaseTextView>(ViewIds.idEditTextTel).text = mUserInfoData.tel01
            if(null != mUserInfoData.tel02 && null != mUserInfoData.tel03) requireView().findViewById<EditText>(ViewIds.idEditEtTel).setText(tempTel02.replace(" ", ""))
        } else {
            requireView().findViewById<RadioButton>(ViewIds.idEditConnectJobChecker).isChecked = true
            viewZipCode = mUserInfoData.zipJob01 + mUserInfoData.zipJob02
            viewAddr1 = mUserInfoData.addressJob01
            viewAddr2 = mUserInfoData.addressJob02
            tempTel02 = mUserInfoData.telJob02 + mUserInfoData.telJob03
            if(null != mUserInfoData.telJob01) requireView().findViewById<BaseTextView>(ViewIds.idEditTextTel).text = mUserInfoData.telJob01
            if(null != mUserInfoData.telJob02 && null != mUserInfoData.telJob03) requireView().findViewById<EditText>(ViewIds.idEditEtTel).setText(tempTel02.replace(" ", ""))
        }
        requireView().findViewById<BaseTextView>(ViewIds.idEditAddrFindTxt).text = viewZipCode
        requireView().findViewById<EditText>(ViewIds.idEditAddrTxt).setText(viewAddr1)
        requireView().findViewById<EditText>(ViewIds.idEditEtAddrDetail).setText(viewAddr2)
        //endregion

        //region USER ADVERTISE
        if("Y" == mUserInfoData.smsYn) requireView().findViewById<CheckBox>(ViewIds.idMemberChecker06).isChecked = true
        // Consent boxes are only checked here, never unchecked, so an "N" value leaves a box in
        // whatever state it already had. updateMemberCheckAll then syncs the all-checkbox.
        if("Y" == mUserInfoData.emailYn) requireView().findViewById<CheckBox>(ViewIds.idMemberChecker07).isChecked = true
        if("Y" == mUserInfoData.telYn) requireView().findViewById<CheckBox>(ViewIds.idMemberChecker08).isChecked = true
        if("Y" == mUserInfoData.postYn) requireView().findViewById<CheckBox>(ViewIds.idMemberChecker09).isChecked = true
        //endregion
        updateMemberCheckAll()
    }

    /**
     * Clears the temporary token that was sent in the update map, then returns RESULT_OK with an
     * empty intent and finishes the host activity.
     */
    override fun onUserInfoModified() {
        val profileManager = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
        profileManager.tempToken = ""
        Intent().apply {
            activity!!.run {
                setResult(Activity.RESULT_OK, this@apply)
                finish()
            }
        }
    }

    /**
     * Any result other than RESULT_OK, and a missing intent, are ignored. zoneCode goes to the zip
     * label, and the road address and building name, joined with a space, go to the first address
     * line.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.logDebug("onActivityResult() requestCode : $requestCode, resultCode : $resultCode")
        when (resultCode) {
            Activity.RESULT_OK -> {
            }
            else -> {
                return
            }
        }

        if (null == data) return
        // 주소 입력 UI 에서 입력된 주소 정보를 표시한다.
        requireView().findViewById<BaseTextView>(ViewIds.idEditAddrFindTxt).text = data.getStringExtra("zoneCode")
        requireView().findViewById<EditText>(ViewIds.idEditAddrTxt).setText(data.getStringExtra("roadAddress") + " " + data.getStringExtra("buildingName"))

        updateConfirmState()
    }

    /**
     * Sets up the host's title bar and binds the shared click listener and the email listeners to
     * the inflated view, because requireView only works after this method returns. It then creates
     * the presenter and asks it to load the profile, whose arrival in showUserInfo initialises
     * mUserInfoData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Analytics.logEvent("config/modifyUser/changeInfo", "Settings")
        activity!!.let {
            //region TopTitleBar
            it.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
                setTitle(R.string.label_category_edit_member)
                setTopBarStyle(1)
                setButtonClickListener(CloseClickListener(it), 0)
            }
            //endregion
        }

        val view = inflater.inflate(R.layout.fragment_edit_member, container, false)

        //region BUTTON CLICK LISTENER
        view.findViewById<BaseTextView>(ViewIds.idEditBtnChangeEmail).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idEditBtnCheckEmail).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idEditSpinnerTelLayer).setOnClickListener(clickListener)
        view.findViewById<RelativeLayout>(ViewIds.idEditTextMobileLayer).setOnClickListener(clickListener)
        view.findViewById<ImageView>(ViewIds.idEditBtnBirth).setOnClickListener(clickListener)
        view.findViewById<RadioButton>(ViewIds.idEditLiftChecker).setOnClickListener(clickListener)
        view.findViewById<RadioButton>(ViewIds.idEditLunarChecker).setOnClickListener(clickListener)
        view.findViewById<RadioButton>(ViewIds.idEditConnectHomeChecker).setOnClickListener(clickListener)
        view.findViewById<RadioButton>(ViewIds.idEditConnectJobChecker).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idEditFindAddrBtn).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idEditBtnConfirm).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idEditCertMobileRequestBtn).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idEditCertMobileCehckBtn).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idEditChecker01).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker06).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker07).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker08).setOnClickListener(clickListener)
        view.findViewById<CheckBox>(ViewIds.idMemberChecker09).setOnClickListener(clickListener)
        view.findViewById<BaseTextView>(ViewIds.idEditBtnWithdraw).setOnClickListener(clickListener)
        //endregion

        //region EMAIL TEXT WATCHER
        val emailTextWatcher = EmailTextWatcher(view)
        view.findViewById<EditText>(ViewIds.idEditEtEmail).addTextChangedListener(emailTextWatcher)
        //endregion

        //region EMAIL FOCUS LISTENER
        val emailFocusListener = EmailFocusListener(view, this@EditMemberFragment)
        view.findViewById<EditText>(ViewIds.idEditEtEmail).onFocusChangeListener = emailFocusListener
        //endregion

        //region EDIT TEXT FOCUS LISTENER
        view.findViewById<EditText>(ViewIds.idEditEtAddrDetail).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                scrollViewBy(100)
            }
            updateConfirmState()
        }
        view.findViewById<EditText>(ViewIds.idEditEtTel).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                scrollViewBy(100)
            }
            updateConfirmState()
        }
        //endregion

        mEditMemberPresenter = UserInfoPresenter(this, activity!!.application)

        mEditMemberPresenter.loadUserInfo()
        return view
    }

    /**
     * Disposes the presenter when the fragment itself is destroyed, not when only its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        mEditMemberPresenter.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
