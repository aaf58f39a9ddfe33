/*
 * Implements the request listener for asynchronous requests, writing every outcome (library
 * exception, I/O failure or completion) to the error log along with its exception or result text.
 */
package com.privalix.android.ui.login

import com.neolane.android.v1.NeolaneAsyncRunner
import com.neolane.android.v1.NeolaneException
import com.privalix.android.logging.Logger
import java.io.IOException

/**
 * Only code in the same module can create it, and it holds no state, so one instance could serve
 * several requests.
 */
class LoginCallback internal constructor() : NeolaneAsyncRunner.RequestListener {
        override fun onNeolaneException(exception: NeolaneException?, data: Any?) {
            Logger.logError("NeolaneException : $exception")
        }

        override fun onIOException(exception: IOException?, data: Any?) {
            Logger.logError("IOException : $exception")        }

        override fun onComplete(result: String?, data: Any?) {
            Logger.logError("onComplete : $result")        }
    }
