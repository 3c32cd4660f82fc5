package `fun`.harshit.keelbrowser.guard

/** A page's guard mode. [enforced] modes actively block; the others only observe. */
enum class GuardMode(val id: String, val label: String) {
    Off("off", "Off"),
    Block("block", "Block"),
    Allow("allow", "Allow"),
    Aggressive("aggressive", "Aggressive");

    /**
     * Off and Allow both make every policy check return ALLOW straight away.
     */
    val enforced: Boolean get() = this == Block || this == Aggressive

    /**
     * ofSite maps "block", "off" and any unknown id alike to Block.
     */
    companion object {
        /** Global OFF wins over everything; otherwise this site's resolved mode. */
        fun effective(globalOn: Boolean, siteId: String?): GuardMode =
            if (!globalOn) Off else ofSite(siteId)

        /** Unknown/null site ids fall back to the Block default. */
        fun ofSite(id: String?): GuardMode = when (id) {
            "allow" -> Allow
            "aggressive" -> Aggressive
            else -> Block
        }
    }
}
