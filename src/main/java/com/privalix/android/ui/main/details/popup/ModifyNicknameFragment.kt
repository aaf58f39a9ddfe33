/*
 * A popup screen that fills a field with the stored vehicle's alias and sends a trimmed, non-blank
 * new alias through the presenter. In onNickNameChanged, it writes the field's trimmed text into
 * the stored vehicle and closes with RESULT_OK. The field is a property because that callback
 * reads it again after the request.
 */
package com.privalix.android.ui.main.details.popup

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

/** Changes the nickname (alias) of the selected vehicle and keeps it in the stored vehicle. */
class ModifyNicknameFragment : Fragment(), ModifyNickNameView {

    private lateinit var presenter: ModifyNickNamePresenterImpl

    /**
     * Set in onCreateView; onNickNameChanged reads it, so that callback must not come before the
     * view exists.
     */
    private lateinit var editNickname: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_modify_nickname, container, false)
        activity!!.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(R.string.label_modify_nickname_title)
            setTopBarStyle(2)
            setButtonClickListener(View.OnClickListener { activity!!.finish() }, 1)
        }
        // A vehicle must already be stored in the session, or !! throws here.
        val vehicle = SessionManager.getAppPref(activity!!).vehiclesData!!
        presenter = ModifyNickNamePresenterImpl(this, activity!!.application)
        editNickname = view.findViewById(R.id.idEditNickname)
        editNickname.setText(vehicle.alias)
        view.findViewById<View>(R.id.idBtnModifyNickname).setOnClickListener {
            if (editNickname.text.isNotBlank()) {
                // The alias goes first, then the vin.
                presenter.changeNickName(editNickname.text.toString().trim(), vehicle.vin)
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Ends the presenter's work with the view.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onNickNameChanged() {
        val prefs = SessionManager.getAppPref(activity!!)
        // The text is trimmed the same way as in the request. The changed vehicle is assigned back
        // through the prefs property rather than only mutated in place.
        prefs.vehiclesData = prefs.vehiclesData!!.also { it.alias = editNickname.text.toString().trim() }
        // Set before finish so the caller receives RESULT_OK.
        activity!!.setResult(Activity.RESULT_OK)
        activity!!.finish()
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }
}
