package `fun`.harshit.keelbrowser.sync

import kotlinx.serialization.json.JsonObject

/**
 * A built entry: its key, kind, timestamp and payload. [size] estimates its
 * stored size as the payload's JSON length plus a fixed overhead.
 */
class Built(val key: String, val kind: String, val ts: Long, val payload: JsonObject) {
    /**
     * Estimate only: an empty payload "{}" gives 2 + 120 = 122.
     */
    val size: Int get() = payload.toString().length + 120
}
