/*
 * Draws a battery gauge from an inflated layout in which an empty layer and a fill layer split one
 * row by weight. setBatteryLevel resizes the two layers, shows the charge icon only while
 * charging, and picks the fill background from the level. A full, charging battery also pulses the
 * fill color. The one animator field is shared across calls, and each call cancels the previous
 * pulse before it restyles anything.
 */
package com.privalix.android.common.views

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.privalix.android.ViewIds
import com.privalix.android.rnw.R

/**
 * 베터리 커스텀 뷰
 */
class BatteryView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
	
	/**
	 * Holds the pulse started for a full, charging battery so the next setBatteryLevel call can
	 * cancel it. Otherwise it is null.
	 */
	private var batteryColorAnim: ObjectAnimator? = null
	
	init {
		val inflater = LayoutInflater.from(context)
		// Attaching to this view makes the layout's views its children, so the findViewById
		// lookups below search them.
		inflater.inflate(R.layout.view_battery, this, true)
	}
	
	/**
	 * 베터리 현재 상태를 설정함
	 */
	fun setBatteryLevel(batteryLevel: Int, isCharging: Boolean) {
		// Stops an earlier pulse first so it cannot keep overwriting the background that this call
		// sets.
		batteryColorAnim?.cancel()
		batteryColorAnim = null
		
		val remainLayoutParams = findViewById<View>(ViewIds.idViewBatteryEmptyLayer).layoutParams as LinearLayout.LayoutParams
		val chargeLayoutParams = findViewById<View>(ViewIds.idViewBatteryColorLayer).layoutParams as LinearLayout.LayoutParams
		
		// The two layers share 100 weight units: level 30 gives the empty layer 70 and the fill
		// 30.
		remainLayoutParams.weight = (100 - batteryLevel).toFloat()
		chargeLayoutParams.weight = batteryLevel.toFloat()
		
		// Assigning the params back makes the view lay itself out again, so the new weights take
		// effect.
		findViewById<View>(ViewIds.idViewBatteryEmptyLayer).layoutParams = remainLayoutParams
		findViewById<View>(ViewIds.idViewBatteryColorLayer).layoutParams = chargeLayoutParams
		
		val ivChargeIndicator = findViewById<ImageView>(ViewIds.idViewIconBattery)
		
		if (isCharging) {
			ivChargeIndicator.visibility = View.VISIBLE
			
			findViewById<View>(ViewIds.idViewBatteryColorLayer).setBackgroundResource(R.drawable.back_round_rectangle_battery_36a9e0)
			
			// The pulse runs only at exactly 100 while charging. Lower charging levels keep the
			// static drawable set above.
			if (100 == batteryLevel) {
				// Drives setBackgroundColor on the fill layer, which replaces the drawable while
				// the animation runs.
				val colorAnim = ObjectAnimator.ofInt(
					findViewById<View>(ViewIds.idViewBatteryColorLayer),
					"backgroundColor",
					Color.parseColor("#36a9e0"),
					Color.parseColor("#01c7f0")
				)
				
				colorAnim.duration = 500
				// ArgbEvaluator blends each color channel. Without it the packed ints would be
				// interpolated as plain numbers and pass through unrelated colors.
				colorAnim.setEvaluator(ArgbEvaluator())
				// REVERSE with INFINITE swings between the two colors every 500 ms until cancel()
				// is called.
				colorAnim.repeatMode = ValueAnimator.REVERSE
				colorAnim.repeatCount = ValueAnimator.INFINITE
				batteryColorAnim = colorAnim
				
				// The start is posted, and the identity check skips it if a later call has
				// replaced or cleared the field in the meantime.
				findViewById<View>(ViewIds.idViewBatteryColorLayer).post {
					if (this@BatteryView.batteryColorAnim === colorAnim) {
						colorAnim.start()
					}
				}
			}
		} else {
			ivChargeIndicator.visibility = View.GONE
			
			// Levels 50 and up get the first drawable, 25 to 49 the second, 24 and below the
			// third. For example, 25 picks the second and 24 the third.
			if (49 < batteryLevel) {
				findViewById<View>(ViewIds.idViewBatteryColorLayer).setBackgroundResource(R.drawable.back_round_rectangle_battery_36a9e0)
			} else if (24 < batteryLevel) {
				findViewById<View>(ViewIds.idViewBatteryColorLayer).setBackgroundResource(R.drawable.back_round_rectangle_battery_fda41c)
			} else {
				findViewById<View>(ViewIds.idViewBatteryColorLayer).setBackgroundResource(R.drawable.back_round_rectangle_battery_e85252)
			}
		}
	}
}
