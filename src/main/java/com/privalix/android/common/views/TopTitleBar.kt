/*
 * Builds a top title bar from the common_top_bar layout, and callers configure each part through
 * id lookups: icons, title, confirm button, click targets, background and the top border. Integer
 * position and pattern arguments select the views, and values outside the handled ones change
 * nothing. confirmDirection is state read only by setTopBarStyle pattern 3, so it must be set
 * before that pattern is applied. The scroll helpers recolor the border as the content scrolls.
 */
package com.privalix.android.common.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.privalix.android.ViewIds
import com.privalix.android.rnw.R

class TopTitleBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 1 moves the confirm button to the start with a close icon on the left slot, and 0 moves it
     * to the end with a close icon on the right. The default -1 only makes the confirm button
     * visible.
     */
    var confirmDirection: Int = -1

    /**
     * Generates the one- and two-argument constructors, both passing defStyleAttr 0.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        // Attaching to this view makes the layout's views children of the bar, so every
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.common_top_bar, this, true)
    }

    // position: 0 = 왼쪽(뒤로) 아이콘, 1 = 오른쪽(닫기) 아이콘
    fun setIconResource(res: Int, position: Int) {
        // Any position other than 0 or 1 returns without changing an icon.
        val viewId = when (position) {
            0 -> ViewIds.idTopBarBackIcon
            1 -> ViewIds.idTopBarCloseIcon
            else -> return
        }
        findViewById<ImageView>(viewId).setImageResource(res)
    }

    /**
     * Sets one fixed text color. setConfirmButtonColorStates lets the color follow states such as
     * enabled and disabled.
     */
    fun setConfirmButton(title: String, textColor: Int, isEnabled: Boolean) {
        val button = findViewById<BaseTextView>(ViewIds.idTopBarConfirm)
        button.isEnabled = isEnabled
        button.text = title
        button.setTextColor(textColor)
    }

    fun setConfirmButtonColorStates(title: String, colorStateList: ColorStateList?, isEnabled: Boolean) {
        val button = findViewById<BaseTextView>(ViewIds.idTopBarConfirm)
        button.isEnabled = isEnabled
        button.text = title
        button.setTextColor(colorStateList)
    }

    // position: 0 = 뒤로, 1 = 닫기, 2 = 물음표 아이콘
    fun setButtonClickListener(l: OnClickListener?, position: Int) {
        // Positions 0 and 1 target the RelativeLayout containers, and 2 targets the question icon.
        // Other values are ignored, and a null listener clears the click handler.
        when (position) {
            0 -> findViewById<RelativeLayout>(ViewIds.idTopBarBack).setOnClickListener(l)
            1 -> findViewById<RelativeLayout>(ViewIds.idTopBarClose).setOnClickListener(l)
            2 -> findViewById<ImageView>(ViewIds.idImgQuestion).setOnClickListener(l)
        }
    }

    fun getTitle(): String {
        return findViewById<BaseTextView>(ViewIds.idTopBarTitle).text.toString()
    }

    fun setConfirmBtnEnabled(isEnabled: Boolean?) {
        // A null argument is treated as false, which disables the button.
        findViewById<BaseTextView>(ViewIds.idTopBarConfirm).isEnabled = isEnabled == true
    }

    fun setScrollBorder(scrollView: NestedScrollView) {
        // Replaces any scroll listener already set on scrollView. Any scrollY above 0 shows the
        // color_eeeeee border, and scrolling back to 0 restores color_white.
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val colorResId = if (scrollY > 0) R.color.color_eeeeee else R.color.color_white
                setTopBorderColor(colorResId)
            }
        })
    }

    /**
     * Uses View.OnScrollChangeListener, added in API 23, with the NewApi lint check suppressed. It
     * has the same border rule as setScrollBorder.
     */
    @SuppressLint("NewApi")
    fun setScrollBorderToWeb(webview: WebView) {
        webview.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val colorResId = if (scrollY > 0) R.color.color_eeeeee else R.color.color_white
                setTopBorderColor(colorResId)
            }
        })
    }

    /**
     * A String is shown as is, an Int is read as a string resource id, and any other type is
     * ignored.
     */
    fun setTitle(title: Any) {
        when (title) {
            is String -> findViewById<TextView>(ViewIds.idTopBarTitle).text = title
            is Int -> findViewById<TextView>(ViewIds.idTopBarTitle).text = context.getString(title)
        }
    }

    fun setTopBarStyle(pattern: Int) {
        // 0 shows back and close, 1 shows only back, 2 shows only close, 3 shows the confirm
        // button placed by confirmDirection, and 4 shows back and the question icon.
        when (pattern) {
            0 -> {
                findViewById<RelativeLayout>(ViewIds.idTopBarBack).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.idTopBarClose).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<RelativeLayout>(ViewIds.idTopBarBack).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.idTopBarClose).visibility = View.GONE
            }
            2 -> {
                findViewById<RelativeLayout>(ViewIds.idTopBarBack).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.idTopBarClose).visibility = View.VISIBLE
            }
            3 -> {
                // The close icon reuses the back slot when confirmDirection is 1, and it keeps the
                // close slot when confirmDirection is 0.
                findViewById<BaseTextView>(ViewIds.idTopBarConfirm).visibility = View.VISIBLE
                if (confirmDirection == 1) {
                    findViewById<RelativeLayout>(ViewIds.idTopBarClose).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.idTopBarBack).visibility = View.VISIBLE
                    setIconResource(R.drawable.selector_btn_topbar_close, 0)
                    val confirmButton = findViewById<BaseTextView>(ViewIds.idTopBarConfirm)
                    val layoutParams = confirmButton.layoutParams as ConstraintLayout.LayoutParams
                    // 0 equals ConstraintLayout.LayoutParams.PARENT_ID, so this pins the button's
                    // start to the parent's start.
                    layoutParams.startToStart = 0
                    confirmButton.layoutParams = layoutParams
                } else if (confirmDirection == 0) {
                    findViewById<RelativeLayout>(ViewIds.idTopBarClose).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.idTopBarBack).visibility = View.GONE
                    setIconResource(R.drawable.selector_btn_topbar_close, 1)
                    val confirmButton = findViewById<BaseTextView>(ViewIds.idTopBarConfirm)
                    val layoutParams = confirmButton.layoutParams as ConstraintLayout.LayoutParams
                    // Pins the button's end to the parent's end, using the same PARENT_ID value.
                    layoutParams.endToEnd = 0
                    confirmButton.layoutParams = layoutParams
                }
            }
            4 -> {
                // Pattern 4 leaves the close button's visibility as it was.
                findViewById<RelativeLayout>(ViewIds.idTopBarBack).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.idImgQuestion).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Takes a resource id, not a color int. The scroll helpers pass color resources here.
     */
    fun setTopBorderColor(resId: Int) {
        findViewById<View>(ViewIds.idTopBarBorder).setBackgroundResource(resId)
    }

    fun setTopbarBgColor(bg: Any) {
        // A Drawable is set directly and an Int is read as a resource id. A String is parsed as a
        // color such as "#RRGGBB", and Color.parseColor throws IllegalArgumentException on an
        // unknown string. Other types are ignored.
        when (bg) {
            is Drawable -> findViewById<ConstraintLayout>(ViewIds.idTopBarRoot).background = bg
            is Int -> findViewById<ConstraintLayout>(ViewIds.idTopBarRoot).setBackgroundResource(bg)
            is String -> findViewById<ConstraintLayout>(ViewIds.idTopBarRoot).setBackgroundColor(Color.parseColor(bg))
        }
    }
}
