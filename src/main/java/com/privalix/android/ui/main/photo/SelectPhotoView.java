/*
 * Callback contract for the photo screen, which adds an upload-complete notice to BaseView.
 */
package com.privalix.android.ui.main.photo;

import com.privalix.android.base.BaseView;

public interface SelectPhotoView extends BaseView {
   void onProfileUploaded();
}
