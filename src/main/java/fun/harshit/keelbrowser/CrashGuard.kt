/*
 * Writes the stack trace of an uncaught exception to a file in app storage, and lets a later
 * launch read or delete that file. It can also replace an activity's screen with a scrollable
 * report that offers Copy and Try again. install must run first so that a crash is written before
 * the earlier handler is called.
 */
package `fun`.harshit.keelbrowser

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.io.File
import java.util.Date

object CrashGuard {

    private const val FILE = "last_crash.txt"

    fun install(app: Application) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is kept and called after the write, so the earlier crash handling
        // still runs; a failed write is swallowed.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching {
                File(app.filesDir, FILE).writeText(
                    "Keel Browser 0.20.0, thread ${thread.name}, " +
                        "${Date()}\n\n${Log.getStackTraceString(error)}"
                )
            }
            if (previous != null) previous.uncaughtException(thread, error)
        }
    }

    fun last(ctx: Context): String? {
        return runCatching {
            val file = File(ctx.filesDir, FILE)
            // This return leaves last itself with null; a blank file or a read error also gives
            // null.
            if (!file.exists()) return null
            file.readText().takeIf { it.isNotBlank() }
        }.getOrNull()
    }

    fun clear(ctx: Context) { runCatching { File(ctx.filesDir, FILE).delete() } }

    /** Replaces the broken UI with one that shows the last crash and a working path back. */
    fun show(a: Activity, report: String, retry: () -> Unit) {
        // Converts 16 density-independent pixels to pixels, so a density of 2.75 gives 44; the top
        // padding is three times that.
        val p = (a.resources.displayMetrics.density * 16).toInt()
        val box = LinearLayout(a).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(p, p * 3, p, p)
            setBackgroundColor(Color.parseColor("#0C0A12"))
        }
        box.addView(text(a, "Keel Browser stopped last time") { textSize = 20f })
        box.addView(text(a, "This is why. Tap Copy and send it, or Try again.") {
            textSize = 14f; setTextColor(Color.parseColor("#B7A9FF"))
            setPadding(0, p / 2, 0, p)
        })

        val row = LinearLayout(a).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.START }
        row.addView(Button(a).apply {
            text = "Copy"
            setOnClickListener {
                (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("Keel Browser crash", report))
                text = "Copied"
            }
        })
        row.addView(Button(a).apply {
            text = "Try again"
            // The file is deleted before retry runs, so last returns null afterwards unless a new
            // crash is written.
            setOnClickListener { a.let { CrashGuard.clear(it); retry() } }
        })
        box.addView(row)

        // Only the first 6000 characters are shown here, while Copy still copies the whole report.
        box.addView(text(a, report.take(6000)) {
            textSize = 11f; typeface = Typeface.MONOSPACE
            setPadding(0, p, 0, 0)
        })

        a.setContentView(ScrollView(a).apply {
            addView(box, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }

    /**
     * The defaults are set before style runs, so style can override the size, color or text.
     */
    private fun text(ctx: Context, body: String, style: TextView.() -> Unit): TextView =
        TextView(ctx).apply { textSize = 16f; setTextColor(Color.WHITE); text = body; style(); setTextIsSelectable(true) }
}
