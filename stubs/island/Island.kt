// Stand-in for the launcher's island SDK (the launcher app is not on this machine): a publish, update or end
// of an ongoing activity goes to the launcher's package as a broadcast.
package island

import android.content.Context
import android.content.Intent

class IslandContent(val title: String, val text: String, val progress: Float?, val expiresAt: Long)

object Island {
    const val ACTION = "island.action.ISLAND"

    fun send(ctx: Context, op: String, content: IslandContent?, targetPkg: String) {
        val intent = Intent(ACTION).setPackage(targetPkg)
            .putExtra("op", op)
            .putExtra("source", ctx.packageName)
        if (content != null) {
            intent.putExtra("title", content.title)
                .putExtra("text", content.text)
                .putExtra("expiresAt", content.expiresAt)
            content.progress?.let { intent.putExtra("progress", it) }
        }
        ctx.sendBroadcast(intent)
    }
}

object IslandSetup {
    /** Nothing to prepare: the launcher reads each broadcast as it comes. */
    fun init(ctx: Context) {}
}
