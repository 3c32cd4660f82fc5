package `fun`.harshit.keelbrowser.filters

/**
 * The filter payload: blocked hosts and cosmetic selectors (generic and
 * per host), each for ads and for cookie banners.
 */
class FilterData(
    val version: Long,
    val builtAt: String,
    val hosts: List<String>,
    val generic: List<String>,
    val byHost: Map<String, List<String>>,
    val cookieHosts: List<String>,
    val cookieGeneric: List<String>,
    val cookieByHost: Map<String, List<String>>,
)
