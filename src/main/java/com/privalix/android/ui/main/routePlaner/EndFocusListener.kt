/*
 * Drives the end search field. Gaining focus sets the fragment's mode to "end" and opens
 * PoiSearchActivity for a result. Losing focus hides the clear button and restores the text saved
 * in the field's tag.
 */
package com.privalix.android.ui.main.routePlaner

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.privalix.android.ViewIds

class EndFocusListener(
    private val rootView: View,
    private val fragment: RoutePlannerFragment
) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // Attach this listener only to an EditText, since any other view throws here.
            val editText = v as EditText
            if (hasFocus) {
                fragment.mode = "end"
                fragment.startActivityForResult(Intent(fragment.activity, PoiSearchActivity::class.java), RoutePlannerFragment.REQUEST_POI_SEARCH)
                // Posted so the clear-button update runs after the current focus change has
                // finished.
                v.post {
                    val editText = v as EditText

                    val imageView = rootView.findViewById<ImageView>(ViewIds.idImgEndDel)
                    fragment.updateSearchClearButtonStatic(rootView, editText, imageView)
                }
            } else {
                val imageView = rootView.findViewById<ImageView>(ViewIds.idImgEndDel)
                imageView.visibility = View.GONE

                // restore the previously confirmed text kept in the tag
                val prev = editText.getTag() as? String
                // A missing or non-String tag gives null, which leaves the field empty.
                editText.setText(prev)
            }
        }
    }
