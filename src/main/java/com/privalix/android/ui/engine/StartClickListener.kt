/*
 * Handles taps on the engine button. When the fragment reports the engine stopped, it plays the
 * spin animation and asks for a start after 900 ms; otherwise it asks for a stop right away.
 */
package com.privalix.android.ui.engine

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.privalix.android.rnw.R
import com.privalix.android.ui.dialogs.FlagHolder

// -> to Start
internal class StartClickListener(val rootView: View, private val fragment: EngineFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        //update ui
        if (EngineFragment.isEngineStopped(fragment)) {
            FlagHolder.instance.apply {
                // The shared flag lets only one tap through; while it stays set, later taps while
                // the engine is stopped do nothing.
                if (!enabled) {
                    enabled = true
                    val img = rootView.findViewById<ImageView>(R.id.idEngineBtnStart)
                    img.setBackgroundResource(R.drawable.spin_engine_anim)
                    val frameAnimation = img.background as AnimationDrawable
                    // Stopping the animation and selecting frame 0 makes it replay from its first
                    // frame.
                    frameAnimation.stop()
                    frameAnimation.selectDrawable(0)
                    frameAnimation.start()
                    //send command
                    rootView.postDelayed(object : Runnable {
                        override fun run() {
                            EngineFragment.requestEngine(fragment, true)
                        }
                    }, 900L)
                }
            }
        } else {
            EngineFragment.requestEngine(fragment, false);
        }
    }


}
