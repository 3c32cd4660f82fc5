/*
 * Shared function object that returns null as the key for any item.
 */
package `fun`.harshit.keelbrowser.ui

object NullKeyLambda : (Any) -> Any? {
    override fun invoke(it: Any): Any? = null
}
