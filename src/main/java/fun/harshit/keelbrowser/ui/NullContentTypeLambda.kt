/*
 * Shared function object that returns null as the content type for any item.
 */
package `fun`.harshit.keelbrowser.ui

object NullContentTypeLambda : (Any) -> Any? {
    override fun invoke(it: Any): Any? = null
}
