/*
 * Holds one serializable plugin record whose kind string is compared against the companion
 * constants; defaults let a record supply only id, kind and name.
 */
package `fun`.harshit.keelbrowser.plugins

import kotlinx.serialization.Serializable

// The plugin data model. A plugin's kind is either KIND_USERSCRIPT or KIND_RULES.

@Serializable
data class Plugin(
    val id: String,
    val kind: String,
    val name: String,
    val version: String = "",
    val description: String = "",

    val matches: List<String> = emptyList(),
    val excludes: List<String> = emptyList(),
    val runAt: String = "document-idle",
    val noFrames: Boolean = false,

    val grants: List<String> = emptyList(),

    val code: String = "",

    val css: String = "",
    val hide: List<String> = emptyList(),
    val blockHosts: List<String> = emptyList(),

    // A plugin starts enabled.
    val enabled: Boolean = true,

    val offSites: List<String> = emptyList(),

    val origin: String = "",

    val addedAt: Long = 0L,
) {
    /**
     * Any kind other than the userscript string, including KIND_RULES or an unknown value, reads
     * as false.
     */
    val isUserscript: Boolean get() = kind == KIND_USERSCRIPT

    /**
     * Kind values are stored as these plain strings, so renaming one would stop stored records
     * from matching.
     */
    companion object {
        const val KIND_USERSCRIPT = "userscript"
        const val KIND_RULES = "rules"
    }
}
