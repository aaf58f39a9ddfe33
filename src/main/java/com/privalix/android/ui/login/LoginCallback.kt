package com.privalix.android.ui.login

import c.c.a.a.c_2
import c.c.a.a.d_2
import com.privalix.android.logging.Logger
import java.io.IOException

class LoginCallback internal constructor() : c_2.d_2 {
        override fun a(exception: d_2?, data: Any?) {
            Logger.logError("NeolaneException : $exception")
        }

        override fun b(exception: IOException?, data: Any?) {
            Logger.logError("IOException : $exception")        }

        override fun c(result: String?, data: Any?) {
            Logger.logError("onComplete : $result")        }
    }
