package `fun`.harshit.keelbrowser

/** One parameter of a tool: name, a type tag, a short description, and
 * whether it must be supplied. */
class P(val name: String, val type: String, val desc: String, val required: Boolean = false)
