package `fun`.harshit.keelbrowser.sync

import kotlinx.serialization.json.JsonObject

/**
 * An event produced by [BrowserEvents]. [version] orders changes to the same
 * [entity]. When set, [upsertTable] and [upsertRow] also mirror the event as a
 * row of that table.
 */
class Ev(
    val kind: String,
    val entity: String,
    val version: String,
    val ts: Long,
    val payload: JsonObject,
    /** Table the event is mirrored into, together with [upsertRow]. */
    val upsertTable: String? = null,
    val upsertRow: JsonObject? = null,
)
