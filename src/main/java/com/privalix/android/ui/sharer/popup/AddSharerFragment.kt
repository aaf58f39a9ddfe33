/*
 * Collects a name, account and mobile number for a new sharer and hands them to a presenter.
 * onCreateView logs an analytics event, inflates the layout, then calls initViews, which creates
 * the presenter, sets up the host activity's title bar and attaches the focus, click and text
 * listeners. Each edit re-checks whether the submit button is enabled, and submitting passes the
 * chosen mobile type joined to the number, plus the account and name, to the presenter. The
 * presenter reports back through the view callbacks to show loading, show errors or finish the
 * activity with RESULT_OK, and onDestroyView disposes it.
 */
package com.privalix.android.ui.sharer.popup

import android.app.Activity
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.common.views.TopTitleBar
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.ListChoiceDialog
import com.privalix.android.ui.popup.FullLayerPopupActivity

class AddSharerFragment : Fragment(), AddSharerView {

    private lateinit var mView: View
    /**
     * Assigned only in initViews, so onDestroyView or a submit before initViews has run would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter : AddSharerPresenterImpl

    init {
        // Filter that rejects input containing whitespace; it is not attached to any field
        val noWhitespaceFilter = InputFilter { source: CharSequence, start: Int, end: Int, _: Spanned, _: Int, _: Int ->
            for (i in start until end) {
                if (Character.isWhitespace(source[i])) {
                    return@InputFilter ""
                }
            }
            null
        }
    }

    fun initViews() {
        // activity!! throws if the fragment is detached; this is safe to rely on only because
        // initViews is called from onCreateView.
        mPresenter = AddSharerPresenterImpl(this, activity!!.application)

        val hostActivity = activity!!
        // The title bar is looked up in the host activity rather than in mView, so it must belong
        // to the activity's layout, not the fragment's.
        hostActivity.findViewById<TopTitleBar>(ViewIds.idTopTitleBar).apply {
            setTitle(R.string.label_add_sharer_mange_title)
            setTopBarStyle(2)
            // The close button finishes the activity without setting a result, unlike
            // onShareSucceeded, which sets RESULT_OK first.
            setButtonClickListener(CloseClickListener(hostActivity), 1)
        }

        // Both colours are handed to the focus listeners, which tint each field's icon with
        // activeColor while focused and inactiveColor otherwise.
        val activeColor = ContextCompat.getColor(mView.context, R.color.color_efdf00)
        val inactiveColor = ContextCompat.getColor(mView.context, R.color.color_999999)

        // One watcher instance is shared by all three fields; only onTextChanged acts, so any edit
        // to any field re-runs the enable check.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        }

        mView.findViewById<EditText>(ViewIds.idEditName).apply {
            onFocusChangeListener = NameFocusListener(mView, activeColor, inactiveColor)
        }

        mView.findViewById<EditText>(ViewIds.idEditAccount).apply {
            onFocusChangeListener = AccountFocusListener(mView, activeColor, inactiveColor)
        }

        mView.findViewById<ConstraintLayout>(ViewIds.idLayoutMobileType).setOnClickListener(
            PhoneTypeClickListener(mView)
        )

        mView.findViewById<EditText>(ViewIds.idEditMobile).apply {
            onFocusChangeListener = MobileFocusListener(mView, activeColor, inactiveColor)
        }

        mView.findViewById<EditText>(ViewIds.idEditName).addTextChangedListener(textWatcher)
        mView.findViewById<EditText>(ViewIds.idEditAccount).addTextChangedListener(textWatcher)
        mView.findViewById<EditText>(ViewIds.idEditMobile).addTextChangedListener(textWatcher)

        mView.findViewById<BaseTextView>(ViewIds.idBtnAddSharer).apply {
            setOnClickListener(SubmitClickListener(mView, this@AddSharerFragment))
        }
    }

    fun updateSubmitButton() {
        mView.apply {
            // The button is enabled only when name and account are non-empty and the mobile text
            // has at least 7 characters, counted before any trimming. For example, name "A",
            // account "b" and mobile "123456" gives 6 characters and stays disabled; typing one
            // more digit enables it.
            findViewById<BaseTextView>(ViewIds.idBtnAddSharer).isEnabled = findViewById<EditText>(ViewIds.idEditName).text.isNotEmpty() &&
                                                               findViewById<EditText>(ViewIds.idEditAccount).text.isNotEmpty() &&
                                                               findViewById<EditText>(ViewIds.idEditMobile).text.isNotEmpty() &&
                                                               findViewById<EditText>(ViewIds.idEditMobile).text.length >= 7
        }
    }

    /**
     * The analytics event fires on every view creation, including recreation after configuration
     * changes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Analytics.logEvent(
            "vehInfo/shareUser/add", "VehicleInfo"
        )
        // mView must be assigned before initViews, which reads it; attachToRoot is false so the
        // fragment manager adds the view itself.
        mView = inflater.inflate(R.layout.fragment_add_sharer, container, false)

        initViews()

        return mView
    }

    override fun onDestroyView() {
        // Disposed before super.onDestroyView so the presenter stops calling back into views that
        // are being torn down.
        mPresenter.dispose()
        super.onDestroyView()
    }

    /**
     * Throws ClassCastException unless the host activity is a FullLayerPopupActivity.
     */
    override fun showErrorMessage(msg: String) {
        (activity as FullLayerPopupActivity).showSnackbar(msg, true)
    }

    /**
     * Loading callbacks require the host to be a BaseActivity.
     */
    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    override fun hideLoading() {
        (activity as BaseActivity).hideLoading()
    }

    override fun onShareSucceeded() {
        // activity?.also turns this into a no-op if the fragment has already been detached when
        // the presenter reports success.
        activity?.also {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    private class CloseClickListener(private val activity: FragmentActivity) : View.OnClickListener {

        override fun onClick(view: View?) {
            activity.finish()
        }
    }

    /**
     * On focus it tints the name icon and fades the name label in; on blur it fades the label out
     * and restores the inactive tint. The fade is posted to the label's queue, so it starts after
     * the current focus dispatch finishes.
     */
    private class NameFocusListener(private val rootView: View,
                                    private val activeColor: Int,
                                    private val inactiveColor: Int) : View.OnFocusChangeListener {

        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                rootView.findViewById<ImageView>(ViewIds.idIconName).setColorFilter(activeColor, PorterDuff.Mode.SRC_IN)

                rootView.findViewById<BaseTextView>(ViewIds.idLabelName).apply {
                    post(object : Runnable {
                        override fun run() {
                            rootView.findViewById<BaseTextView>(ViewIds.idLabelName).animate().alpha(1.0f).start()
                        }
                    })
                }
            } else {
                rootView.findViewById<BaseTextView>(ViewIds.idLabelName).apply {
                    post(object : Runnable {
                        override fun run() {
                            rootView.findViewById<BaseTextView>(ViewIds.idLabelName).animate().alpha(0.0f).start()
                        }
                    })
                }

                rootView.findViewById<ImageView>(ViewIds.idIconName).setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Same focus behaviour as NameFocusListener, applied to the account icon and label.
     */
    private class AccountFocusListener(private val rootView: View,
                                       private val activeColor: Int,
                                       private val inactiveColor: Int) : View.OnFocusChangeListener {

        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                rootView.findViewById<ImageView>(ViewIds.idIconAccount).setColorFilter(activeColor, PorterDuff.Mode.SRC_IN)

                rootView.findViewById<BaseTextView>(ViewIds.idLabelAccount).apply {
                    post(object : Runnable {
                        override fun run() {
                            rootView.findViewById<BaseTextView>(ViewIds.idLabelAccount).animate().alpha(1.0f).start()
                        }
                    })
                }
            } else {
                rootView.findViewById<BaseTextView>(ViewIds.idLabelAccount).apply {
                    post(object : Runnable {
                        override fun run() {
                            rootView.findViewById<BaseTextView>(ViewIds.idLabelAccount).animate().alpha(0.0f).start()
                        }
                    })
                }

                rootView.findViewById<ImageView>(ViewIds.idIconAccount).setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN)
            }
        }

    }

    /**
     * Builds a ListChoiceDialog from the label_mobile_array strings. The picked entry is written
     * to idTextMobile, whose text later becomes the prefix of the submitted mobile number.
     */
    private class PhoneTypeClickListener(private val rootView: View) : View.OnClickListener {

        override fun onClick(view: View?) {
            val mobileTypes = rootView.resources.getStringArray(R.array.label_mobile_array)

            ListChoiceDialog(
                rootView.context,
                mobileTypes,
                object : (DialogInterface, Int) -> Unit {

                    override fun invoke(dialog: DialogInterface, position: Int) {
                        onItemSelected(dialog, position)
                    }

                    fun onItemSelected(dialog: DialogInterface, position: Int) {
                        // position indexes the same mobileTypes array the dialog was built from,
                        // so the displayed choice and the stored text match.
                        rootView.findViewById<BaseTextView>(ViewIds.idTextMobile).text = mobileTypes[position]

                        dialog.dismiss()
                    }
                }
            )
        }
    }

    /**
     * Unlike the name and account listeners, this only changes the icon tint; no label is
     * animated.
     */
    private class MobileFocusListener(private val rootView: View,
                                      private val activeColor: Int,
                                      private val inactiveColor: Int) : View.OnFocusChangeListener {

        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            var color = inactiveColor

            if (hasFocus) {
                color = activeColor
            }

            rootView.findViewById<ImageView>(ViewIds.idIconMobile).setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Holds the fragment itself because it needs the presenter; a nested class may read the outer
     * class's private mPresenter.
     */
    private class SubmitClickListener(private val rootView: View,
                                      private val fragment: AddSharerFragment) : View.OnClickListener {

        override fun onClick(view: View?) {
            // view!! throws on a null view, and the isEnabled check stops a submit while the
            // validation rule in updateSubmitButton fails.
            if (view!!.isEnabled) {
                // Arguments are the mobile number first, then account, then name. The type text
                // and the number are trimmed separately and joined with no separator, so type "A "
                // and number " 1234567" give "A1234567".
                fragment.mPresenter.sendShareRequest(
                    rootView.findViewById<BaseTextView>(ViewIds.idTextMobile).text.trim().toString() + rootView.findViewById<EditText>(
                        ViewIds.idEditMobile
                    ).text.trim().toString(),
                    rootView.findViewById<EditText>(ViewIds.idEditAccount).text.toString().trim(),
                    rootView.findViewById<EditText>(ViewIds.idEditName).text.toString().trim()
                )
            }
        }
    }
}
