package `fun`.harshit.keelbrowser

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Robolectric
import java.io.File
import java.awt.event.KeyEvent as AwtKey

/** MainActivity as it starts, with its Compose UI driven through the headless scene: find by text, tap, type. */
@OptIn(InternalComposeUiApi::class)
class Screen(intent: Intent = Intent(Intent.ACTION_MAIN)) {
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity: MainActivity get() = controller.get()
    private val scene: ImageComposeScene get() = activity.scene!!
    private var time = 0L

    init { frames() }

    fun frames(n: Int = 3) = repeat(n) { time += 50_000_000; scene.render(time); TestApp.idle() }

    private fun nodes(): List<SemanticsNode> = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }

    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.any { text in it } == true ||
            config.getOrNull(SemanticsProperties.EditableText)?.text?.contains(text) == true

    private fun SemanticsNode.isExactly(text: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true

    fun has(text: String): Boolean = nodes().any { it.says(text) }

    fun node(text: String) = nodes().first { it.isExactly(text) }

    fun bounds(text: String) = node(text).boundsInRoot

    /** Taps what says [text]: an exact match first; [last] takes the last one, as a sheet over the page. */
    fun tap(text: String, last: Boolean = false) {
        val all = if (last) nodes().reversed() else nodes()
        val node = all.firstOrNull { it.isExactly(text) } ?: all.firstOrNull { it.says(text) }
            ?: error("nothing says \"$text\" on screen: ${texts()}")
        tap(node.boundsInRoot.center)
    }

    /** Opens a half-open sheet all the way and scrolls the list that holds [text] (the last such) to it; taps its top. */
    fun tapIn(text: String) {
        nodes().firstOrNull { SemanticsActions.Expand in it.config }?.let { it.config[SemanticsActions.Expand].action!!(); frames(40) }
        fun node() = nodes().last { it.isExactly(text) }
        var list = node().parent
        while (list != null && SemanticsActions.ScrollBy !in list.config) list = list.parent
        list?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, node().positionInRoot.y - list.boundsInRoot.center.y)
        frames(20)
        node().boundsInRoot.let { tap(Offset(it.center.x, it.top + 8)) }
    }

    fun tap(at: Offset) {
        scene.sendPointerEvent(PointerEventType.Press, at)
        scene.sendPointerEvent(PointerEventType.Release, at)
        frames()
    }

    /** Taps the [n]th text field on screen, counting from the last (the topmost sheet's come last). */
    fun field(n: Int) {
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        tap(fields[fields.size - 1 - n].boundsInRoot.center)
    }

    fun type(text: String) = text.forEach {
        scene.sendKeyEvent(KeyEvent(Key.Unknown, KeyEventType.Unknown, it.code,
            nativeEvent = AwtKey(java.awt.Canvas(), AwtKey.KEY_TYPED, 0, 0, AwtKey.VK_UNDEFINED, it)))
        frames(1)
    }

    fun press(key: Key) {
        scene.sendKeyEvent(KeyEvent(key, KeyEventType.KeyDown))
        scene.sendKeyEvent(KeyEvent(key, KeyEventType.KeyUp))
        frames()
    }

    fun shot(file: File) = file.writeBytes(scene.render(time).encodeToData(EncodedImageFormat.PNG)!!.bytes)

    /** Texts drawn with a line break inside a word, their lines joined by "|". */
    fun brokenWords(): List<String> = nodes().mapNotNull { n ->
        val got = mutableListOf<TextLayoutResult>()
        n.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(got)
        got.firstOrNull()?.takeIf { r ->
            val t = r.layoutInput.text.text
            (0 until r.lineCount - 1).map(r::getLineEnd).any { !t[it - 1].isWhitespace() && !t[it].isWhitespace() }
        }?.let { r -> (0 until r.lineCount).joinToString("|") { r.layoutInput.text.text.substring(r.getLineStart(it), r.getLineEnd(it)) } }
    }

    fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } }
}

/** A started screen with [url] open in a new tab as the page host shows it: the screen, the tab and its WebView. */
fun page(url: String): Triple<Screen, Tab, WebView> {
    val s = Screen()
    val tab = Tabs.open(url)
    val wv = TestApp.view(tab)
    s.frames()
    return Triple(s, tab, wv)
}
