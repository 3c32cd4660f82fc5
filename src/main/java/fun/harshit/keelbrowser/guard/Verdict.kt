/*
 * Decision to allow or block, with block type, reason and handling flags. ALLOW is a shared
 * instance that allows with every default.
 */
package `fun`.harshit.keelbrowser.guard

class Verdict(
    val allow: Boolean,
    val type: BlockType? = null,
    val why: String = "",
    val probe: Boolean = false,
    val ask: Boolean = false,
    val sameSiteOnly: Boolean = false,
    val foreground: Boolean = true,
    val userInit: Boolean = false,
) {
    /**
     * A block without a type prints null as its id.
     */
    override fun toString(): String =
        if (allow) {
            "Allow($why)"
        } else {
            "Block(" + type?.id + ": " + why + ")"
        }

    companion object {
        val ALLOW: Verdict = Verdict(true)
    }
}
