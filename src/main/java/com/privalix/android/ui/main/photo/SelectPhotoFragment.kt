/*
 * Lets the user choose a picture through CameraHelper's pick intent, shows it cropped into the
 * photo mask and uploads it through the presenter with the vin from the session preferences. The
 * picker opens on first creation and again from the select button. A result is taken only for the
 * helper's request code with RESULT_OK, and only when the helper returns a File. Confirm uploads
 * only once a file is held, and onProfileUploaded closes the activity with RESULT_OK; the
 * presenter lives from onCreateView to onDestroyView.
 */
package com.privalix.android.ui.main.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.privalix.android.ViewIds
import com.privalix.android.base.BaseActivity
import com.privalix.android.rnw.R
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.ui.utils.CameraHelper
import jp.wasabeef.glide.transformations.MaskTransformation
import java.io.File

/**
 * Picks an image for the car profile, shows it in the car mask and uploads it.
 */
class SelectPhotoFragment : Fragment(), SelectPhotoView {

    private lateinit var presenter: SelectPhotoPresenterImpl
    /**
     * The last picked file; while it is null the confirm button does nothing.
     */
    private var photoFile: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = SelectPhotoPresenterImpl(this, activity!!.application)
        val view = inflater.inflate(R.layout.fragment_select_photo, container, false)
        view.findViewById<View>(ViewIds.idBtnSelectPhoto).setOnClickListener { pickPhoto() }
        view.findViewById<View>(ViewIds.idBtnPhotoCancel).setOnClickListener { activity!!.finish() }
        view.findViewById<View>(ViewIds.idBtnPhotoConfirm).setOnClickListener {
            photoFile?.let { presenter.setProfile(SessionManager.getAppPref(activity!!).vin, it) }
        }
        // Only on first creation, so a restored fragment does not open the picker again.
        if (savedInstanceState == null) pickPhoto()
        return view
    }

    private fun pickPhoto() {
        startActivityForResult(CameraHelper.companion.getInstance(activity!!, activity!!.packageName).createPickIntent(),
            CameraHelper.getFileRequestCode())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || requestCode != CameraHelper.getFileRequestCode()) return
        // A result that is not a File ends here and keeps the previous photo and confirm state.
        val file = CameraHelper.companion.getInstance(activity!!, activity!!.packageName).onActivityResult(requestCode, data) as? File
            ?: return
        photoFile = file
        // CenterCrop runs first, then the mask shapes the cropped bitmap.
        Glide.with(this).load(file)
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), MaskTransformation(R.drawable.photo_mask))))
            .into(view!!.findViewById<ImageView>(ViewIds.idImgPhotoPreview))
        // Confirm is enabled only after a preview has been loaded.
        view!!.findViewById<View>(ViewIds.idBtnPhotoConfirm).isEnabled = true
    }

    override fun onProfileUploaded() {
        activity!!.setResult(Activity.RESULT_OK)
        activity!!.finish()
    }

    /**
     * These three forward to the host activity, which must be a BaseActivity or the cast throws.
     */
    override fun showToast(msg: String) = (activity as BaseActivity).showToast(msg)

    override fun showLoading() = (activity as BaseActivity).showLoading()

    override fun hideLoading() = (activity as BaseActivity).hideLoading()

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }
}
