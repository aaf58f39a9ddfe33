/*
 * Recolors the email icon and fades the hint label and validation message whenever the email input
 * gains or loses focus. Gaining focus always applies the highlight color and hides the validation
 * message. Losing focus applies the neutral or error color depending on whether the field is
 * empty, and always hides the clear button. The three colors come from the creator, which is
 * EmailJoinFragment in onCreateView. Each view is looked up again on rootView for every event.
 */
package com.privalix.android.ui.join

import android.graphics.PorterDuff
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

/**
 * EditText의 focus가 바뀔 때 발생
 * 칼라 설정값은 Fragment에서 인자로 받아옴
 * */
class EmailFocusChangeListener(
    private var rootView: View,
    private var highlightColor: Int,
    private var neutralColor: Int,
    private var errorColor: Int,
    private var fragment: EmailJoinFragment
) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            //highlight
            rootView.findViewById<ImageView>(ViewIds.emailIcon).setColorFilter(
                highlightColor,
                PorterDuff.Mode.SRC_IN
            )

            //입력값 유무에 따라 Label 표시 여부를 변경함.
            rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel).post {
                (rootView.findViewById(ViewIds.idJoinEtEmail) as EditText).let { inputView ->
                    if (inputView.text.toString().isNotEmpty()) {
                        // On focus, a field that already has text hides the hint label, and an
                        // empty field shows it.
                        rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel).animate().alpha(0F).start()
                    } else {
                        rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel).animate().alpha(1F).start()
                    }
                }
            }
            // Only alpha changes, so the message keeps its space in the layout while it is hidden.
            rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidEmail).animate().alpha(0F).start()
        } else {
            if (rootView.findViewById<EditText>(ViewIds.idJoinEtEmail).text.toString().isNotEmpty()) {
                rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel).animate().alpha(1F)
                    .start()//이메일 입력값 아래에 Label 표시
                //Neutral
                rootView.findViewById<ImageView>(ViewIds.emailIcon).setColorFilter(
                    neutralColor,
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                //빈값일 경우 처리
                rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel).animate().alpha(0F)
                    .start()//이메일 입력값 아래 Label 숨김
                //Error
                rootView.findViewById<ImageView>(ViewIds.emailIcon).setColorFilter(
                    errorColor,
                    PorterDuff.Mode.SRC_IN
                )
                //show validation msg
                rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidEmail).animate().alpha(1F).start()
                // fragment.getString needs the fragment to be attached to a context when focus is
                // lost.
                rootView.findViewById<TextView>(ViewIds.idJoinTxtValidEmail).text =
                    fragment.getString(R.string.label_join_email_empty)
            }
            //when lose focus, delete on button hide
            rootView.findViewById<ImageView>(ViewIds.idJoinBtnEmailClear).visibility = View.GONE
        }
    }
}
