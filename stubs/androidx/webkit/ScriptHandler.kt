// Stand-in for androidx.webkit's ScriptHandler: the handle of a document-start script.
package androidx.webkit

interface ScriptHandler {
    val script: String
    fun remove()
}
