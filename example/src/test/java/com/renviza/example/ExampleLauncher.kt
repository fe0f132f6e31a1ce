/*
 * Starts ExampleActivity under Robolectric as a test and runs the pending main-looper work so the
 * list rows get laid out. It then prints the toolbar title and then each row's text, one per line.
 */
package com.renviza.example

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the example app under Robolectric and prints what its screen shows (see README). */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {
    @Test
    fun start() {
        val activity = Robolectric.setupActivity(ExampleActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        println(activity.requireViewById<Toolbar>(R.id.toolbar).title)
        val rows = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // Only the rows the RecyclerView has laid out as children are printed.
        for (i in 0 until rows.childCount) println((rows.getChildAt(i) as TextView).text)
    }
}
