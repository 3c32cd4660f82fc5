package `fun`.harshit.keelbrowser

import android.content.Context
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Runs and describes a tool catalogue for callers outside the app. Every answer is text: a tool's
 * result, or a short reason why it did not run.
 */
object ToolKit {

    /** Finds [name] in [tools], parses [argsJson] (blank = no arguments), checks the required
     *  parameters and runs the tool. A tool that throws answers with its error message. */
    fun dispatch(tools: List<Tool>, ctx: Context?, name: String, argsJson: String?): String {
        val tool = tools.firstOrNull { it.name == name }
            ?: return "Unknown tool $name. Use list or describe to see the tools."
        val args = if (argsJson.isNullOrBlank()) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(argsJson) }.getOrNull() as? JsonObject
            ?: return "Bad arguments for $name: give a JSON object, like {\"url\": \"https://example.com\"}."
        // JSON null counts as absent.
        tool.params.firstOrNull { it.required && (args[it.name] == null || args[it.name] is JsonNull) }?.let {
            return "Missing argument ${it.name} for $name: ${it.desc}"
        }
        val c = ctx ?: return "The browser is not ready yet. Try again."
        return try {
            tool.run(c, args)
        } catch (e: Exception) {
            "$name failed: ${e.message ?: e.javaClass.simpleName}"
        }
    }

    /** The catalogue as a JSON array of [describeTool] objects. */
    fun describe(tools: List<Tool>): String = JsonArray(tools.map(::describeTool)).toString()

    /** {name, desc, sens, params: [{name, type, desc, required}]} */
    fun describeTool(t: Tool): JsonObject = buildJsonObject {
        put("name", t.name)
        put("desc", t.desc)
        put("sens", t.sens)
        put("params", JsonArray(t.params.map { p ->
            buildJsonObject {
                put("name", p.name)
                put("type", p.type)
                put("desc", p.desc)
                put("required", p.required)
            }
        }))
    }
}
