/*
 * The app's icons. The art is missing, so each icon is a placeholder: one solid shape (a polygon
 * or a star with its own number of points and turn), distinct from every other icon. Names the
 * screens use for the same icon are getters over one of them.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

object AppIcons {
    private var count = 0

    /**
     * The next placeholder: 3 to 8 corners, every other six a star, turned a little further
     * every twelve, so no two icons get the same shape.
     */
    private fun glyph(): ImageVector {
        val k = count++
        val corners = 3 + k % 6
        val star = k / 6 % 2 == 1
        val points = if (star) corners * 2 else corners
        val turn = (k / 12) * 2 * PI / corners / 16 - PI / 2
        return ImageVector.Builder("Glyph$k", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
            for (i in 0 until points) {
                val r = if (star && i % 2 == 1) 4.5f else 10f
                val a = turn + i * 2 * PI / points
                val x = 12f + r * cos(a).toFloat()
                val y = 12f + r * sin(a).toFloat()
                if (i == 0) moveTo(x, y) else lineTo(x, y)
            }
            close()
        }.build()
    }

    val add = glyph()
    val remove = glyph()
    val close = glyph()
    val check = glyph()
    val search = glyph()
    val back = glyph()
    val forward = glyph()
    val up = glyph()
    val down = glyph()
    val more = glyph()
    val lock = glyph()
    val warning = glyph()
    val info = glyph()
    val refresh = glyph()
    val block = glyph()
    val unblock = glyph()
    val globe = glyph()
    val popup = glyph()
    val once = glyph()
    val app = glyph()
    val delete = glyph()
    val redirect = glyph()
    val tabUnder = glyph()
    val pip = glyph()
    val desktop = glyph()
    val bookmark = glyph()
    val bookmarkExport = glyph()
    val backup = glyph()
    val fileImport = glyph()
    val export = glyph()
    val shield = glyph()
    val cookie = glyph()
    val rotate = glyph()
    val edit = glyph()
    val collapse = glyph()
    val general = glyph()
    val appearance = glyph()
    val sessions = glyph()
    val download = glyph()
    val advanced = glyph()
    val clearData = glyph()
    val code = glyph()
    val plugin = glyph()
    val incognito = glyph()
    val groupBar = glyph()
    val autoGroup = glyph()
    val textSmaller = glyph()
    val textLarger = glyph()
    val stopSpeaking = glyph()
    val speaker = glyph()
    val play = glyph()
    val pause = glyph()
    val https = glyph()
    val stripTracking = glyph()
    val gpc = glyph()
    val clearOnExit = glyph()
    val suggestions = glyph()
    val mostVisited = glyph()
    val history = glyph()
    val readingList = glyph()
    val paste = glyph()
    val share = glyph()
    val copyLink = glyph()
    val cleanLink = glyph()
    val openInTab = glyph()
    val camera = glyph()
    val microphone = glyph()
    val location = glyph()
    val appSettings = glyph()
    val userscripts = glyph()
    val media = glyph()
    val video = glyph()
    val siteData = glyph()
    val cache = glyph()
    val permissions = glyph()
    val emptyChoices = glyph()
    val about = glyph()
    val screenshotOff = glyph()
    val newGroup = glyph()
    val site = glyph()
    val list = glyph()
    val noTheme = glyph()
    val forceTheme = glyph()
    val credential = glyph()
    val savedPages = glyph()
    val browser = glyph()
    val layers = glyph()
    val test = glyph()
    val failed = glyph()
    val open = glyph()
    val key = glyph()
    val stop = glyph()
    val clear = glyph()
    val circle = glyph()
    val folder = glyph()
    val settings = glyph()

    val chevronBack get() = back
    val chevronForward get() = forward
    val backArrow get() = back
    val warn get() = warning
    val trash get() = delete
    val downloads get() = download
    val done get() = check
    val retry get() = refresh
    val addIcon get() = add
    val searchIcon get() = search
    val pasteIcon get() = paste
    val historyIcon get() = history
    val bookmarkIcon get() = bookmark
    val siteIcon get() = site
    val cookiesIcon get() = cookie
    val siteDataIcon get() = siteData
    val cacheIcon get() = cache
    val downloadsIcon get() = download
    val iconMedia get() = media
    val iconVideo get() = video
    val new_group get() = newGroup
    val Import get() = fileImport
    val PlusSquareOutline get() = add
    val GroupOutline get() = newGroup
    val CheckCircleOutline get() = check
    val ShareOutline get() = share
    val SearchOutline get() = search
    val ClockOutline get() = history
    val XCircleOutline get() = close
    val CircleOutline get() = circle
    val FolderOutline get() = folder

    /**
     * Icon overrides by key. None are installed, so callers fall back to their own icon.
     */
    fun find(key: String): ImageVector? = null
}
