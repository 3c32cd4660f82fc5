/*
 * Opener and expected hosts plus flags, stamped with creation time.
 */
package `fun`.harshit.keelbrowser.guard

class Probation(
    val openerHost: String?,
    val expectHost: String?,
    val sameSiteOnly: Boolean,
    val deliberate: Boolean,
    val createdAt: Long,
)
