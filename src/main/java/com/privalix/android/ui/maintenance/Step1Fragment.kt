/*
 * Collects the reserver's name, mobile number and optional landline for a maintenance reservation,
 * and hands them to MaintenanceActivity. onCreateView inflates the form and routes every click
 * through one listener that dispatches on view id. It also shows the stored vehicle's name,
 * registration number and image, and prefills the name and mobile from AppPreferences. The
 * checkbox switches the form between the vehicle owner's contact data and the app user's own
 * stored details, and the prefix pickers use ListChoiceDialog. Each path that changes a required
 * field rechecks the next button. Pressing next splits each number into two parts, stores them as
 * reservation params and then passes 6 to onAgreementSent, while back passes 5.
 */
package com.privalix.android.ui.maintenance

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.prefs.AppPreferences
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ListChoiceDialog

class Step1Fragment : Fragment() {

    /**
     * Shared by the checkbox, both prefix layers and the back and next buttons. Each branch
     * rereads the fields through requireView(), so it must only run while the fragment's view
     * exists.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.idMaintenance02MobileLayer -> {
                    val label_mobile_array = resources.getStringArray(R.array.label_mobile_array)
                    // The callback gets the picked index, copies that label into the mobile prefix
                    // text and dismisses the dialog. It then rechecks the next button, because the
                    // prefix is one of the button's conditions.
                    ListChoiceDialog(requireContext(), label_mobile_array) { dialog: DialogInterface, i: Int ->
                        (requireView().findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).setText(label_mobile_array[i])
                        dialog.dismiss()

                        updateNextButtonEnabled()
                    }
                }
                R.id.idMaintenanceBtnBack -> {
                    val activity = activity as MaintenanceActivity
                    // Passes 5 to the activity without writing any reservation params.
                    activity.onAgreementSent(5)
                }
                R.id.idMaintenanceNextBtn -> {
                    // tel2 and tel3 hold the mobile halves first and are reused for the landline
                    // halves only after the mobile values have been stored.
                    var tel2 = ""
                    var tel3 = ""
                    var mobile = (requireView().findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).text.toString()
                    // 6-7 digit numbers split after 3 digits, all others after 4
                    if (6 > mobile.length || 7 < mobile.length) {
                        // Example: "12345678" gives "1234" and "5678". take and drop never throw
                        // on short input, so "12" gives "12" and an empty string.
                        tel2 = mobile.take(4)
                        tel3 = mobile.drop(4)
                    } else {
                        // Example: "1234567" gives "123" and "4567"; the length check guarantees
                        // at least 6 characters, so substring stays within the string.
                        tel2 = mobile.substring(0, 3)
                        tel3 = mobile.substring(3, mobile.length)
                    }

                    val activity = activity as MaintenanceActivity
                    activity.putReserveParam("reserverName", (requireView().findViewById<View>(ViewIds.idMaintenance02Name) as EditText).text.toString())
                    // reserverMobile1 is the prefix label shown in the text view, not part of the
                    // typed digits.
                    activity.putReserveParam("reserverMobile1", (requireView().findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).text.toString())
                    activity.putReserveParam("reserverMobile2", tel2)
                    activity.putReserveParam("reserverMobile3", tel3)

                    // Landline params are written only when a prefix other than "선택" is shown and
                    // digits were typed; otherwise no reserverTel keys are put at all.
                    if ((requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).text != "선택"
                        && (requireView().findViewById<View>(ViewIds.idMaintenance02EditTel) as EditText).text.toString().isNotEmpty()
                    ) {
                        var tel1 = (requireView().findViewById<View>(ViewIds.idMaintenance02EditTel) as EditText).text.toString()
                        // Same split as the mobile number, e.g. "234567" gives "234" and "567".
                        if (6 > tel1.length || 7 < tel1.length) {
                            tel2 = tel1.take(4)
                            tel3 = tel1.drop(4)
                        } else {
                            tel2 = tel1.substring(0, 3)
                            tel3 = tel1.substring(3, tel1.length)
                        }
                        activity.putReserveParam("reserverTel1", (requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).text.toString())
                        activity.putReserveParam("reserverTel2", tel2)
                        activity.putReserveParam("reserverTel3", tel3)
                    }

                    // Called only after every param above has been put.
                    activity.onAgreementSent(6)
                }
                R.id.idMaintenance02Checker -> {
                    // Both checkbox branches read the stored vehicle data; the !! throws if it is
                    // missing.
                    var appPrefs = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
                    var data = appPrefs.vehiclesData!!

                    // CompoundButton toggles before the click listener runs, so isChecked is
                    // already the new state. The checked branch copies the owner's name and
                    // numbers, joining the two stored number halves into one field.
                    if ((requireView().findViewById<View>(ViewIds.idMaintenance02Checker) as CheckBox).isChecked) {
                        (requireView().findViewById<View>(ViewIds.idMaintenance02Name) as EditText).setText(data.owner.uName)
                        (requireView().findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).setText(data.owner.uHtel1)
                        (requireView().findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).setText(data.owner.uHtel2 + data.owner.uHtel3)
                        (requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).setText(data.owner.uTel1)
                        (requireView().findViewById<View>(ViewIds.idMaintenance02EditTel) as EditText).setText(data.owner.uTel2 + data.owner.uTel3)
                    } else {
                        (requireView().findViewById<View>(ViewIds.idMaintenance02Name) as EditText).setText(appPrefs.userName)
                        // A mobile number starting with "01" takes a 3-character prefix, e.g.
                        // "01012345678" gives "010" and "12345678". Otherwise any value of 4 or
                        // more characters takes a 4-character prefix, and a shorter one leaves
                        // both fields as they were.
                        if (appPrefs.userMobileNumber.isNotEmpty() && appPrefs.userMobileNumber.startsWith("01")) {
                            (requireView().findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).setText(appPrefs.userMobileNumber.substring(0, 3))
                            (requireView().findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).setText(appPrefs.userMobileNumber.substring(3, appPrefs.userMobileNumber.length))
                        } else if (appPrefs.userMobileNumber.length >= 4) {
                            (requireView().findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).setText(appPrefs.userMobileNumber.substring(0, 4))
                            (requireView().findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).setText(appPrefs.userMobileNumber.substring(4, appPrefs.userMobileNumber.length))
                        }
                        // Unlike the mobile number, the landline is split by length alone, not by
                        // its leading digits.
                        val tel = appPrefs.userTelNumber
                        // 6-7 characters: 3-character prefix; 8 characters: 4-character prefix; otherwise left unselected
                        if (6 > tel.length || 7 < tel.length) {
                            // Reached only for lengths outside 6-7, so this else branch runs only
                            // at exactly 8 characters: "12345678" shows "1234" and "5678".
                            if (6 > tel.length || 8 < tel.length) {
                                (requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).setText("선택")
                                (requireView().findViewById<View>(ViewIds.idMaintenance02EditTel) as EditText).setText("")
                            } else {
                                (requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).setText(appPrefs.userTelNumber.substring(0, 4))
                                (requireView().findViewById<View>(ViewIds.idMaintenance02EditTel) as EditText).setText(appPrefs.userTelNumber.substring(4, appPrefs.userTelNumber.length))
                            }
                        } else {
                            (requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).setText(
                                    appPrefs.userTelNumber.substring(
                                            0,
                                            3
                                    )
                            )
                            (requireView().findViewById<View>(ViewIds.idMaintenance02EditTel) as EditText).setText(
                                    appPrefs.userTelNumber.substring(
                                            3,
                                            appPrefs.userTelNumber.length
                                    )
                            )
                        }
                    }

                    // Setting the fields above may have changed any of the three conditions the
                    // button depends on.
                    updateNextButtonEnabled()
                }
                R.id.idMaintenance02TelLayer -> {
                    val label_local_tel_array = resources.getStringArray(R.array.label_local_tel_array)
                    ListChoiceDialog(requireContext(), label_local_tel_array) { dialog: DialogInterface, i: Int ->
                        (requireView().findViewById<View>(ViewIds.idMaintenance02TxtTel) as BaseTextView).setText(label_local_tel_array[i])
                        dialog.dismiss()

                        updateNextButtonEnabled()
                    }
                }
            }
        }
    }

    /**
     * Requires a non-empty name, non-empty mobile digits and a mobile prefix other than "선택"; the
     * landline is optional. MobileTextWatcher also sets this button from the mobile text alone on
     * each edit, so the most recent update decides its state.
     */
    private fun updateNextButtonEnabled() {
        requireView().findViewById<TextView>(ViewIds.idMaintenanceNextBtn).isEnabled =
            (requireView().findViewById<View>(ViewIds.idMaintenance02Name) as EditText).text.isNotEmpty() &&
                    (requireView().findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).text.isNotEmpty() &&
                    (requireView().findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).text != "선택"
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Logged each time the view is created, including when it is recreated.
        Analytics.logEvent("vehManage/repaireReserv/addInfo", "Reservation")

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_maintenance_02, container, false)

        (view.findViewById<View>(ViewIds.idMaintenance02Checker) as CheckBox).setOnClickListener(clickListener)
        (view.findViewById<View>(ViewIds.idMaintenance02MobileLayer) as RelativeLayout).setOnClickListener(clickListener)
        (view.findViewById<View>(ViewIds.idMaintenance02TelLayer) as RelativeLayout).setOnClickListener(clickListener)
        (view.findViewById<View>(ViewIds.idMaintenanceBtnBack) as BaseTextView).setOnClickListener(clickListener)
        (view.findViewById<View>(ViewIds.idMaintenanceNextBtn) as BaseTextView).setOnClickListener(clickListener)

        (view.findViewById<View>(ViewIds.idMaintenance02Name) as EditText).addTextChangedListener(NextButtonWatcher(view))
        (view.findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).addTextChangedListener(MobileTextWatcher(view))

        // The stored vehicle data must exist before this fragment is shown; the !! throws
        // otherwise.
        var appPrefs = AppPreferences.factory.create(MyRenaultApplication.getInstance().appContext)
        var data = appPrefs.vehiclesData!!
        (view.findViewById<View>(ViewIds.idMaintenanceCarName) as BaseTextView).text = data.mcode
        (view.findViewById<View>(ViewIds.idMaintenanceCarNumber) as BaseTextView).text = data.vehicRegno

        // If the vehicle image fails to load, the ic_file_no_img request registered as its error
        // fallback is shown instead.
        val imageRequest = Glide
                .with(view.context)
                .load(data.vehicleImgUrl)
        imageRequest.error(
                Glide.with(view.context)
                        .load(R.drawable.ic_file_no_img)
        )
        imageRequest.into((view.findViewById<View>(ViewIds.idMaintenance02Image) as ImageView))


        (view.findViewById<View>(ViewIds.idMaintenance02Name) as EditText).setText(appPrefs.userName)
        // Uses the same prefix split as the unchecked checkbox branch. The watchers are already
        // attached, so these setText calls fire them and MobileTextWatcher sets the next button
        // from the prefilled mobile digits. The landline is not prefilled here.
        if (appPrefs.userMobileNumber.isNotEmpty() && appPrefs.userMobileNumber.startsWith("01")) {
            (view.findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).setText(appPrefs.userMobileNumber.substring(0, 3))
            (view.findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).setText(appPrefs.userMobileNumber.substring(3, appPrefs.userMobileNumber.length))
        } else if (appPrefs.userMobileNumber.length >= 4) {
            (view.findViewById<View>(ViewIds.idMaintenance02TxtMobile) as BaseTextView).setText(appPrefs.userMobileNumber.substring(0, 4))
            (view.findViewById<View>(ViewIds.idMaintenance02EditMobile) as EditText).setText(appPrefs.userMobileNumber.substring(4, appPrefs.userMobileNumber.length))
        }

        return view
    }
}
