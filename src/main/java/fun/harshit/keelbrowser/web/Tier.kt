package `fun`.harshit.keelbrowser.web

/**
 * The safety verdict for one action.
 *   ALLOW    - runs
 *   CONFIRM  - needs confirmation
 *   REFUSE   - is refused
 */
enum class Tier { ALLOW, CONFIRM, REFUSE }
