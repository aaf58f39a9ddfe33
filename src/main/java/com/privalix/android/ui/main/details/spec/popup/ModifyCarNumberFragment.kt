/*
 * A popup screen that takes the current registration number and the vin from its arguments and
 * sends a trimmed, non-blank new number through the presenter. In onRegNoChanged, it hands the
 * number back to the caller as the "vehicleRegNo" extra with RESULT_OK. Unlike the nickname and
 * mileage screens, it stores nothing in the session. Errors arrive as text and are shown in a
 * snackbar.
 */
package com.privalix.android.ui.main.details.spec.popup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.rnw.R
import com.privalix.android.ui.main.details.spec.SpecView
import com.privalix.android.ui.popup.FullLayerPopupActivity

/** Changes the registration number of a vehicle and hands the new one back to SpecFragment. */
class ModifyCarNumberFragment : Fragment(), SpecView {

    private lateinit var presenter: ChangeRegNoPresenterImpl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_modify_car_number, container, false)
        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(R.string.label_modify_car_number_title)
            setTopBarStyle(2)
            setButtonClickListener(View.OnClickListener { activity!!.finish() }, 1)
        }
        presenter = ChangeRegNoPresenterImpl(this, activity!!.application)
        val editRegNo = view.findViewById<EditText>(R.id.idEditCarNumber)
        // A missing "vehicleRegNo" argument leaves the field empty.
        editRegNo.setText(arguments!!.getString("vehicleRegNo"))
        view.findViewById<View>(R.id.idBtnModifyCarNumber).setOnClickListener {
            if (editRegNo.text.isNotBlank()) {
                // "vin" is read only when the button is pressed, so a missing argument throws
                // then, not when the screen opens.
                presenter.changeRegNo(arguments!!.getString("vin")!!, editRegNo.text.toString().trim())
            }
        }
        return view
    }

    override fun onDestroyView() {
        presenter.dispose()
        // Ends the presenter's work with the view.
        super.onDestroyView()
    }

    override fun onRegNoChanged(regNo: String) {
        // The extra uses the same key as the argument, so the caller reads the new number the way
        // it passed the old one.
        activity!!.setResult(Activity.RESULT_OK, Intent().putExtra("vehicleRegNo", regNo))
        activity!!.finish()
    }

    override fun showErrorMessage(errorMessage: String) {
        (activity as FullLayerPopupActivity).showSnackbar(errorMessage, true)
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }
}
