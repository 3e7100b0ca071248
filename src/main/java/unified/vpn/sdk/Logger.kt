/*
 * Wraps Android Log under one fixed tag. info runs String.format on its message and arguments
 * before logging, and warning attaches the throwable.
 */
package unified.vpn.sdk

import android.util.Log

public class Logger private constructor(private val tag: String) {

    fun info(format: String, vararg args: Any?) {
        Log.i(tag, format.format(*args))
    }

    fun warning(e: Throwable, message: String) {
        Log.w(tag, message, e)
    }

    companion object {
        fun create(tag: String): Logger = Logger(tag)
    }
}
