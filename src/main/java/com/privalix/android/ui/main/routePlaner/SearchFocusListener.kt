/*
 * Handles focus on the start search field. Gaining focus sets the fragment to start mode, opens
 * PoiSearchActivity for a result, and then refreshes the clear button. Losing focus hides that
 * button and puts back the text kept in the field's tag.
 */
package com.privalix.android.ui.main.routePlaner

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.privalix.android.ViewIds

class SearchFocusListener(private val secondSearchBar: View,
                          private val fragment: RoutePlannerFragment
)
    : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // The cast throws unless the listener is attached to an EditText.
        val editText = view as EditText
        if (hasFocus) {
            fragment.setMode("start")
            fragment.startActivityForResult(Intent(fragment.activity, PoiSearchActivity::class.java), RoutePlannerFragment.REQUEST_POI_SEARCH)
            // The update is posted, so it runs after the focus change has finished.
            view.post{
                fragment.updateSearchClearButtonStatic(secondSearchBar ,editText,  secondSearchBar.findViewById(ViewIds.idImgStartDel) )
            }
        } else {
            val clearButton = secondSearchBar.findViewById<ImageView>(ViewIds.idImgStartDel)
            clearButton.visibility = View.GONE
            // restore the text saved in the tag when the field was last set
            editText.setText(editText.getTag() as? String)
        }
    }
}
