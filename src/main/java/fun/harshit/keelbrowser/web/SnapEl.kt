/*
 * Holds one page element's role, label, value, link, type and disabled flag.
 */
package `fun`.harshit.keelbrowser.web

class SnapEl(
  val ref: Int, val role: String, val label: String, val value: String?,
  val href: String?, val type: String?, val disabled: Boolean = false
)
