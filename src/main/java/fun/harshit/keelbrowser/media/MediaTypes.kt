package `fun`.harshit.keelbrowser.media

import android.graphics.Bitmap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float

enum class MediaPhase { Idle, Playing, Paused }

/** Which tab the media notification serves, in which phase, since when. `MediaSession()` is idle. */
data class MediaSession(val phase: MediaPhase = MediaPhase.Idle, val tabId: Int = -1, val since: Long = 0L)

/** What the notification and the UI show of the session. */
class MediaSnap(
    val tabId: Int,
    val playing: Boolean,
    val title: String,
    val subtitle: String,
    val posMs: Long,
    val durMs: Long,
    val rate: Float,
    val favicon: Bitmap?,
)

/** One report of the page monitor: `{fid, playing, title, artist, pos, dur, rate}`, times in seconds. */
class MediaMsg(
    val fid: String,
    val playing: Boolean,
    val title: String,
    val artist: String,
    val posMs: Long,
    val durMs: Long,
    val rate: Float,
) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true; isLenient = true }

        /** Null for anything that is not such a report. */
        fun parse(text: String): MediaMsg? = runCatching {
            val o: JsonObject = json.parseToJsonElement(text).jsonObject
            fun str(k: String) = o[k]?.jsonPrimitive?.content.orEmpty()
            val dur = o["dur"]?.jsonPrimitive?.double ?: -1.0
            MediaMsg(
                fid = o.getValue("fid").jsonPrimitive.content,
                playing = o["playing"]?.jsonPrimitive?.boolean ?: false,
                title = str("title"),
                artist = str("artist"),
                posMs = ((o["pos"]?.jsonPrimitive?.double ?: 0.0) * 1000).toLong(),
                durMs = if (dur < 0) -1L else (dur * 1000).toLong(),
                rate = o["rate"]?.jsonPrimitive?.float ?: 1f,
            )
        }.getOrNull()
    }
}
