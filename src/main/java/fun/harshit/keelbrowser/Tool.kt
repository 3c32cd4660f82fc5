package `fun`.harshit.keelbrowser

import android.content.Context
import kotlinx.serialization.json.JsonObject

/** One tool: identity, description, sensitivity tier, the parameter schema,
 * and the executor, run(context, args) → text result. */
class Tool(
    val name: String,
    val desc: String,
    val sens: String,
    val params: List<P> = emptyList(),
    val run: (Context, JsonObject) -> String,
)
