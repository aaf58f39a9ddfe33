package com.privalix.android.ui.join

import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privalix.android.ViewIds
import com.privalix.android.common.views.BaseTextView
import com.privalix.android.rnw.R

/**
 * EditText의 State변화를 감지해서 화면 구성에 피드백을 주는 Listener
 * Text가 바뀔 때마다 발생한다.
 * */
class EmailJoinTextWatcher(
    private var rootView: View,
    private var highlightColor: Int,
    private var errorColor: Int,
    private var fragment: EmailJoinFragment
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * A null s becomes "null" through Kotlin's nullable toString and takes the non-empty branch.
     * Both branches end by re-syncing the next button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty()) {
            // Text present: show the hint label, tint the icon with the highlight color and hide
            // the validation message. The clear button appears only while the email field has
            // focus.
            rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel).animate().alpha(1F)
                .start()//이메일 입력값 아래에 Label 표시
            rootView.findViewById<ImageView>(ViewIds.emailIcon)!!.setColorFilter(
                highlightColor,
                PorterDuff.Mode.SRC_IN
            )
            //이메일 검증 결과 메시지 숨김
            rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidEmail).animate().alpha(0F).start()

            //show delete on button
            if (rootView.findViewById<EditText>(ViewIds.idJoinEtEmail)!!.isFocused) {
                rootView.findViewById<ImageView>(ViewIds.idJoinBtnEmailClear)!!.visibility = View.VISIBLE
            }
        } else {
            // Text empty: show the empty-email message in the error color, hide the hint and tint
            // the icon with the error color. The clear button is not hidden here.
            rootView.findViewById<TextView>(ViewIds.idJoinTxtValidEmail)!!.text =
                fragment.getString(R.string.email_invalid_empty_label) // validation label message 수정
            rootView.findViewById<BaseTextView>(ViewIds.idJoinTxtValidEmail)!!.setTextColor(errorColor) // validation label error color
            rootView.findViewById<BaseTextView>(ViewIds.emailHintLabel)!!.animate().alpha(0F).start()//이메일 입력값 아래 Label 숨김
            rootView.findViewById<ImageView>(ViewIds.emailIcon)!!.setColorFilter(
                errorColor,
                PorterDuff.Mode.SRC_IN
            )
        }
        //다음 버튼 동기화
        fragment.updateNextButton()
    }

    override fun afterTextChanged(s: Editable?) {}

}
