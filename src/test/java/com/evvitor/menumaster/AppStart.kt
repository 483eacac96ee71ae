package com.evvitor.menumaster

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command of the README, not a test: launches MainActivity under Robolectric with the
 * server stand-in running and the app's "menumaster.server" setting pointed at it, then prints
 * what the screen shows. Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTestBase() {
    @Test
    fun start() {
        val activity = launch()
        println("Server stand-in at ${stub.address} (menumaster.server)")
        println("Screen: ${activity.title}")
        show(activity.findViewById(android.R.id.content), "  ")
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = if (view is TextView) " \"${view.text}\"" + (view.hint?.let { " (hint \"$it\")" } ?: "") else ""
        println(indent + view.javaClass.simpleName + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
