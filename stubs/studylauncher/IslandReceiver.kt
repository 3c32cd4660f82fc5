// Stand-in for the launcher (package com.example.studylauncher): its receiver of island broadcasts (action
// island.action.ISLAND with op publish, update or end) and the island it shows for each sending app.
package com.example.studylauncher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

object Islands {
    const val PKG = "com.example.studylauncher"

    class Shown(val title: String, val text: String, val progress: Float?, val expiresAt: Long)

    private val shown = HashMap<String, Shown>()
    /** The ops received, oldest first, as "source:op". */
    val ops = ArrayList<String>()

    /** What the island shows for [source] at [now]; an expired island shows nothing. */
    @Synchronized
    fun current(source: String, now: Long = System.currentTimeMillis()): Shown? = shown[source]?.takeIf { it.expiresAt > now }

    @Synchronized
    fun reset() { shown.clear(); ops.clear() }

    @Synchronized
    fun apply(source: String, op: String, content: Shown?) {
        ops.add("$source:$op")
        when (op) {
            "publish" -> content?.let { shown[source] = it }
            // An update changes an island that is showing; one that already ended stays ended.
            "update" -> if (content != null && shown.containsKey(source)) shown[source] = content
            "end" -> shown.remove(source)
        }
    }
}

class IslandReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "island.action.ISLAND") return
        val source = intent.getStringExtra("source") ?: return
        val op = intent.getStringExtra("op") ?: return
        val content = intent.getStringExtra("title")?.let { title ->
            Islands.Shown(
                title, intent.getStringExtra("text").orEmpty(),
                if (intent.hasExtra("progress")) intent.getFloatExtra("progress", 0f) else null,
                intent.getLongExtra("expiresAt", 0L),
            )
        }
        Islands.apply(source, op, content)
    }
}
