/*
 * Puts an exception's stack trace on standard error in one call.
 */
package com.renviza.androidutils

object LogUtils {
    fun printStacktrace(ex: Exception) = ex.printStackTrace()
}
