package `fun`.harshit.keelbrowser.guard

/**
 * What to do about one blocked switch.
 *
 * [why] is for the log and the tests; [allow] is what the caller branches on.
 */
class BlockVerdict(
    val action: BlockAction,
    val why: String = "",
    /** Whether this should land in the counter. */
    val count: Boolean = false,
    /** Whether it may be written down. */
    val log: Boolean = false,
    /** Whether the user should be told, and how. */
    val notice: BlockNotice = BlockNotice.None,
) {
    /** True when the action is [BlockAction.Allow]. */
    val allow: Boolean get() = action == BlockAction.Allow

    /**
     * Only action and reason are printed. Two verdicts that differ in count, log or notice print
     * alike.
     */
    override fun toString(): String = "$action($why)"
}
