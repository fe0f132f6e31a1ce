/*
 * Reports whether the active network uses Wi-Fi or cellular transport, or VPN on Android M and
 * later, reading legacy network info on older releases and network capabilities otherwise.
 */
package com.renviza.androidutils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        cm.activeNetworkInfo?.run {
            return isConnected && ((type == ConnectivityManager.TYPE_WIFI) || (type == ConnectivityManager.TYPE_MOBILE))
        }
    } else {
        cm.getNetworkCapabilities(cm.activeNetwork)?.run {
            return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                NetworkCapabilities.TRANSPORT_VPN
            )

        }
    }
    // Reached when there is no active network, or when its info or capabilities come back null.
    return false
}
