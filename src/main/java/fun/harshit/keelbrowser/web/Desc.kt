/*
 * Immutable holder of a label, role, type, flags and optional error text, with no logic.
 */
package `fun`.harshit.keelbrowser.web

class Desc(
  val label: String,
  val role: String,
  val type: String,
  val submit: Boolean,
  val pw: Boolean,
  val card: Boolean,
  val formPw: Boolean,
  val pay: Boolean,
  val err: String?
)
