/*
 * A popup screen that fills a field with the stored vehicle's mileage. On the button, it asks the
 * presenter to send the trimmed value with the vehicle's vin. The presenter gets this fragment as
 * its ErrorView: dismiss closes the popup with RESULT_OK, errors become a snackbar, and loading is
 * shown by the host activity. The presenter ends together with the view.
 */
package com.privalix.android.ui.main.details.mileage.popup

import android.app.Activity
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
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.main.error.ErrorView
import com.privalix.android.ui.popup.FullLayerPopupActivity
import com.privalix.android.ui.utils.FormatUtils

/** Changes the mileage of the selected vehicle; the caller reloads it on RESULT_OK. */
class ModifyMileageFragment : Fragment(), ErrorView {

    private lateinit var presenter: MileagePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_modify_mileage, container, false)
        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(R.string.label_modify_mileage_title)
            setTopBarStyle(2)
            setButtonClickListener(View.OnClickListener { activity!!.finish() }, 1)
        }
        // A vehicle must already be stored in the session; with none, !! throws and the screen
        // does not open.
        val vehicle = SessionManager.getAppPref(activity!!).vehiclesData!!
        // Receives this fragment, so its outcomes come back through dismiss, showError and the
        // loading methods.
        presenter = MileagePresenter(this, activity!!.application)
        val editMileage = view.findViewById<EditText>(R.id.idEditMileage)
        editMileage.setText(vehicle.mile)
        view.findViewById<View>(R.id.idBtnModifyMileage).setOnClickListener {
            // A blank field sends nothing. Otherwise the text is trimmed, so " 12000 " is sent as
            // "12000"; no numeric check is made here.
            if (editMileage.text.isNotBlank()) {
                presenter.requestMileageUpdate(vehicle.vin, editMileage.text.toString().trim())
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Ends the presenter's work with the view; onCreateView creates a new presenter each time.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun dismiss() {
        // Set before finish so the calling activity receives it.
        activity!!.setResult(Activity.RESULT_OK)
        activity!!.finish()
    }

    override fun showError(error: Throwable) {
        // handleServerError turns the throwable into a message string and hands it to the lambda,
        // which shows it in a snackbar.
        FormatUtils.companion.handleServerError(error) { (activity as FullLayerPopupActivity).showSnackbar(it, true) }
    }

    // Nothing on this screen retries by itself: the user presses the button again
    override fun showRetry() {}

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }
}
