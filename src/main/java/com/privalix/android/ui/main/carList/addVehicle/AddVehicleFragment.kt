/*
 * Lets the user enter a 17-character VIN and submit it to register a vehicle, then hands the
 * result back to the hosting activity. onCreateView logs an analytics event, inflates the layout
 * and wires every view in initViews. A text watcher keeps the length counter and clear button
 * current and enables the add button only at full length. Pressing add builds a presenter and
 * passes it the upper-cased VIN. The presenter reports back through the AddVehicleView callbacks
 * for loading, error and success.
 */
package com.privalix.android.ui.main.carList.addVehicle

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.data.VehiclesData
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.base.BaseActivity
import com.privalix.android.ui.dialogs.MessageConfirmDialog
import com.privalix.android.ui.main.carList.AddVehicleView
import com.privalix.android.ui.main.carList.AddVehiclePresenter
import com.privalix.android.ui.helpers.SnackbarHelper
import java.io.Serializable

class AddVehicleFragment : Fragment(), AddVehicleView {

    /** Root layout view */
    private var rootView: View? = null

    /** @return
     *  New presenter instance
     */
    private fun createPresenter(): AddVehiclePresenter {
        // The presenter gets this fragment as its view plus the application, so the fragment must
        // be attached when add is pressed, because activity!! throws otherwise.
        return AddVehiclePresenter(this, activity!!.application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Analytics.logEvent(
            "addVeh/setVIN",
            ""
        )
        // Inflated without a parent; the fragment manager attaches the returned view, and it is
        // kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_add_vehicle, null)
        initViews(rootView!!)
        return rootView
    }

    fun initViews(parent: View) {
        val VIN_CODE_LENGTH = 17
        val mActivity = activity!!
        val colorAccentBox = ContextCompat.getColor(context!!, R.color.color_efdf00)
        val colorBox = ContextCompat.getColor(context!!, R.color.color_999999)
        // The title bar is looked up in the host activity's layout, not the fragment's, so the
        // host must contain idTopTitleBar.
        val topBarView = mActivity.findViewById<TopTitleBar>(R.id.idTopTitleBar)

        topBarView.setTitle(R.string.label_add_vehicle_title)
        topBarView.setTopBarStyle(2)
        topBarView.setIconResource(R.drawable.icon_help, 1)
        // The listener is registered at index 1, the same slot as the help icon, and it closes the
        // whole activity.
        topBarView.setButtonClickListener({
            mActivity.finish()
        }, 1)
        topBarView.setScrollBorder(parent.findViewById<NestedScrollView>(R.id.idScrollView))
        // On gaining focus the VIN box is tinted with the accent colour, the error text fades in,
        // and the clear button shows only if text exists. On losing focus the box turns grey and
        // the error text fades out.
        parent.findViewById<EditText>(R.id.idEditVinNumber).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) { // change box's color
                parent.findViewById<ImageView>(R.id.ivVin).setColorFilter(colorAccentBox, PorterDuff.Mode.SRC_IN)
                parent.findViewById<BaseTextView>(R.id.tvVinError).post {
                    parent.findViewById<BaseTextView>(R.id.tvVinError).animate().alpha(1f).start()
                }
                val btnClose = parent.findViewById<ImageView>(R.id.idImgClear)
                val textBuffer = (v as EditText).text
                btnClose.visibility = if (textBuffer.isNotEmpty()) View.VISIBLE else View.GONE
            } else {
               parent.findViewById<ImageView>(R.id.ivVin).setColorFilter(colorBox, PorterDuff.Mode.SRC_IN)
               parent.findViewById<BaseTextView>(R.id.tvVinError).post {
                   parent.findViewById<BaseTextView>(R.id.tvVinError).animate().alpha(0f).start()
               }
            }
        }
        parent.findViewById<EditText>(R.id.idEditVinNumber).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            // The add button's enabled state is recomputed on every change. Typing the 17th
            // character shows 17/17 and enables it; deleting one shows 16/17 and disables it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var isVinLength = false
                if (s.isNotEmpty()) {
                    var btnClose = parent.findViewById<ImageView>(R.id.idImgClear)
                    btnClose.visibility = View.VISIBLE
                    val charText = parent.findViewById<BaseTextView>(R.id.idTextLengthVin)
                    charText.text = s.length.toString() + "/${VIN_CODE_LENGTH}"
                    isVinLength = isValidVin(s)
                    if (isVinLength) {
                        // A new click listener replaces the previous one each time the text
                        // reaches full length, so the latest one is used.
                        parent.findViewById<FrameLayout>(R.id.idLayoutBtnAdd).setOnClickListener {
                            var presenter = createPresenter()
                            var editText = parent.findViewById<EditText>(R.id.idEditVinNumber)

                                // Converting lowercase to uppercase
                            val textBuffer = editText.text
                            val upperCase = textBuffer.toString().toUpperCase()
                            // Calling setText here fires this watcher again with the same 17
                            // characters, so the listener is registered once more.
                            editText.setText(upperCase)

                            presenter?.addVehicle(s.toString().toUpperCase())
                            (activity as BaseActivity).hideKeyboard()
                        }
                    }
                } else {
                    parent.findViewById<ImageView>(R.id.idImgClear).visibility = View.GONE
                    parent.findViewById<BaseTextView>(R.id.idTextLengthVin).text = "0/${VIN_CODE_LENGTH}"
                }
                parent.findViewById<FrameLayout>(R.id.idLayoutBtnAdd).isEnabled = isVinLength
            }
        })
        // AllCaps upper-cases input as it is typed, and LengthFilter cuts typed or pasted text at
        // 17, so the counter never goes past 17/17.
        val etVin = parent.findViewById<EditText>(R.id.idEditVinNumber)
        // Forcing capital letters and entering just 17 characters (VIN code only 17 chars)
        etVin.filters = arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter.LengthFilter(VIN_CODE_LENGTH))
        // Setting empty text runs the watcher's empty branch, which hides this button, resets the
        // counter to 0/17 and disables add.
        parent.findViewById<ImageView>(R.id.idImgClear).setOnClickListener{
            parent.findViewById<EditText>(R.id.idEditVinNumber).setText(null)
        }
        // Add button stays disabled until a VIN of full length is entered
        parent.findViewById<FrameLayout>(R.id.idLayoutBtnAdd).isEnabled = false
        // Showing alert
        MessageConfirmDialog(activity!!, getString(R.string.label_add_vehicle_alert), { })
    }

    /** Check is VIN length is correct
     * @param s
     *  VIN code info
     *
     * @return
     * Check result
     */

    private fun isValidVin (s:CharSequence):Boolean{
        // Only the length is checked; the characters themselves are not validated.
        return s.length == 17
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Loading is delegated to the host, which must be a BaseActivity or the cast throws.
     */
    override fun showLoading() {
        (activity!! as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity!! as BaseActivity).hideLoading()
    }

    override fun showAddVehicleError(message: String) {
        // The message is shown on the activity's idLayoutRoot container, not inside the fragment's
        // own layout.
        SnackbarHelper.showAlertLayerMessage(
                activity!!, activity!!.findViewById<FrameLayout>(R.id.idLayoutRoot), message, true
        );
    }

    override fun showAddVehicleSuccess(vehiclesData: VehiclesData) {
        // Only code 200 is acted on; any other code leaves the screen open without a message.
        if (vehiclesData.code == 200) {
            val data = Intent()
            // The first element of data is returned to the caller under the key vehiclesData, so
            // it must be Serializable.
            data.putExtra("vehiclesData", vehiclesData.data[0] as Serializable)
            activity!!.setResult(Activity.RESULT_OK, data)
            activity!!.finish()
        }
    }
}
