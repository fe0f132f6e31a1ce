/*
 * Extension functions on Context that show a short toast or an alert dialog. The dialog is built
 * and shown in one call, so a caller passes only the texts, whether a second button appears, and
 * the positive-button callback.
 */
package com.renviza.androidutils

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

/**
 * Shows a dialog with the positive button, and the negative one when [hasDecision].
 * [onPairsClicked] runs when the positive button is pressed; either button closes the dialog.
 */
fun Context.showMsgDialog(
    title: String,
    message: String,
    positiveBtnText: String,
    negativeBtnText: String? = null,
    hasDecision: Boolean = false,
    onPairsClicked: () -> Unit = {}
) {
    // apply returns the builder itself, so the negative button is added only when hasDecision is
    // true and show() still runs on the same chain.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveBtnText) { _, _ -> onPairsClicked() }
        .apply { if (hasDecision) setNegativeButton(negativeBtnText, null) }
        .show()
}

/**
 * Nothing is kept to cancel the toast, because the result is the Unit returned by show().
 */
fun Context.showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
