/*
 * Parse result: Ok holds the plugin and its warnings; Err holds a message.
 */
package `fun`.harshit.keelbrowser.plugins

sealed class Parsed {
    class Ok(val plugin: Plugin, val warnings: List<String>) : Parsed()
    class Err(val message: String) : Parsed()
}
