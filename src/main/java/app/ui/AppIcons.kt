/*
 * The app's icons. The ones the first commit draws (app/ui/IconProvider.java from case 8 and
 * DefaultValueProvider.java's Icons.create calls) are built from its path data on the 24-unit
 * grid. The rest have no art there, so each is a placeholder: one solid shape, an arrow for back,
 * up and down, a chevron for forward, and otherwise a polygon or star whose corners, stretch and
 * turn tell it apart.
 * Names the screens use for the same icon are getters over one of them.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Every val below is built once, when the object is first touched, in declaration order; that
 * order also fixes which shape each glyph() call gets.
 */
object AppIcons {
    /**
     * The one brush every path paints with. AppIcon passes its tint to Icon, which recolours the
     * vector when drawn.
     */
    private val ink = SolidColor(Color.Black)
    /**
     * Index of the next glyph(). Only the property initializers call glyph(), so adding, removing
     * or moving one of those calls changes the shape of every placeholder after it.
     */
    private var count = 0

    /**
     * A drawn icon: path filled (even-odd when evenOdd) or else stroked stroke wide; extra is a
     * further stroked path. The arguments are those of the first commit's calls.
     */
    private fun art(name: String, path: String, filled: Boolean, evenOdd: Boolean = false, stroke: Float = 2f, extra: String? = null): ImageVector {
        // The 24-unit viewport matches the 24 dp size, so path coordinates are in dp at the
        // default size.
        val b = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        // A path is either filled or stroked, never both. With even-odd filling, an inner closed
        // subpath cuts a hole: in book, the two small rectangles become gaps in the filled cover.
        b.addPath(addPathNodes(path), if (evenOdd) PathFillType.EvenOdd else PathFillType.NonZero, fill = if (filled) ink else null,
            stroke = if (filled) null else ink, strokeLineWidth = stroke, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
        // extra is always stroked, at the same width, even when the main path is filled, as in the
        // mic's stand or the arcs beside the speaker.
        if (extra != null) {
            b.addPath(addPathNodes(extra), stroke = ink, strokeLineWidth = stroke, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
        }
        return b.build()
    }

    /**
     * The first point opens the shape, each later one adds a straight edge, and close() joins the
     * last point back to the first.
     */
    private fun solid(name: String, points: List<Offset>) = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).path(fill = ink) {
        points.forEachIndexed { i, p -> if (i == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y) }
        close()
    }.build()

    /** An arrow, head and stem in one shape, pointing at degrees (0 right, 90 down). */
    private fun arrow(degrees: Int): ImageVector {
        // Degrees are turned into radians for cos and sin.
        val a = degrees * PI / 180
        val c = cos(a).toFloat()
        val s = sin(a).toFloat()
        // Points around the centre for an arrow pointing right: tip at (8, 0), head corners at (0,
        // ±8), and a stem 6 wide reaching back to x = -8.
        val shape = listOf(8f to 0f, 0f to -8f, 0f to -3f, -8f to -3f, -8f to 3f, 0f to 3f, 0f to 8f)
        // Rotates each point by the angle and moves it to the centre (12, 12). For arrow(90), cos
        // is 0 and sin is 1, so the tip (8, 0) lands at (12, 20), at the bottom, because screen y
        // grows downward.
        return solid("Arrow$degrees", shape.map { (x, y) -> Offset(12f + x * c - y * s, 12f + x * s + y * c) })
    }

    /**
     * The next placeholder: 3 to 8 corners, polygon or star, round, wide or tall, pointing up or
     * turned half a corner, then smaller; each next one differs in its corners from the last.
     */
    private fun glyph(): ImageVector {
        val k = count++
        val corners = 3 + k % 6
        // Each run of 6 alternates between polygons (k 0–5) and stars (k 6–11).
        val star = k / 6 % 2 == 1
        // A star needs an inner point between each pair of corners.
        val points = if (star) corners * 2 else corners
        // k / 12 % 3 picks the proportions: 0 is round (10 by 10), 1 is wide (ry 6) and 2 is tall
        // (rx 6). From k = 72 on, both radii shrink to 0.6, so k = 72 repeats k = 0's triangle at
        // smaller size.
        val rx = (if (k / 12 % 3 == 2) 6f else 10f) * (if (k >= 72) 0.6f else 1f)
        val ry = (if (k / 12 % 3 == 1) 6f else 10f) * (if (k >= 72) 0.6f else 1f)
        // The -PI / 2 puts the first point straight up. For k 36–71, PI / corners is added, half
        // the angle between corners. The 72 combinations of corners, star, proportions and turn
        // cover k 0–71; the 80 calls below reach k = 79.
        val turn = (k / 36 % 2) * PI / corners - PI / 2
        return solid("Glyph$k", (0 until points).map { i ->
            val r = if (star && i % 2 == 1) 0.45f else 1f
            // Points are spread evenly over the full turn, starting at turn. For k = 7, a 4-corner
            // star, the 8 points lie 45 degrees apart.
            val a = turn + i * 2 * PI / points
            Offset(12f + rx * r * cos(a).toFloat(), 12f + ry * r * sin(a).toFloat())
        })
    }

    /**
     * The speaker body is shared by the three volume icons; only their stroked extra differs: two
     * arcs, one arc, or a cross.
     */
    private const val SPEAKER = "M3.5 9.5H7l4.5-4v13L7 14.5H3.5z"
    /**
     * BAND and CUPS are both stroked in the headphones icons, which differ only in stroke width, 2
     * against 1.5.
     */
    private const val BAND = "M4 15v-3a8 8 0 0 1 16 0v3"
    private const val CUPS = "M4 14h3v6H5a1 1 0 0 1-1-1z M20 14h-3v6h2a1 1 0 0 0 1-1z"
    private const val SPARK = "M12 3c.6 4.6 2.4 6.4 7 7-4.6.6-6.4 2.4-7 7-.6-4.6-2.4-6.4-7-7 4.6-.6 6.4-2.4 7-7z M19 14.5c.3 1.8.9 2.4 2.7 2.7-1.8.3-2.4.9-2.7 2.7-.3-1.8-.9-2.4-2.7-2.7 1.8-.3 2.4-.9 2.7-2.7z"
    private const val PAW = "M5 10a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M8.5 6.5a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M11.5 6.5a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M15 10a2 2 0 1 0 4 0a2 2 0 1 0-4 0z M12 12c-2.8 0-5 2.4-5 4.6C7 18.9 8.6 20 10 20c.8 0 1.3-.3 2-.3s1.2.3 2 .3c1.4 0 3-1.1 3-3.4C17 14.4 14.8 12 12 12z"
    private const val CHART = "M5 12.5a1 1 0 0 1 1-1h2.5a1 1 0 0 1 1 1V20H5z M10.25 5a1 1 0 0 1 1-1h1.5a1 1 0 0 1 1 1v15h-3.5z M15.5 9.5a1 1 0 0 1 1-1H18a1 1 0 0 1 1 1V20h-3.5z"
    private const val TOOL = "M4 9h16a1 1 0 0 1 1 1v9a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-9a1 1 0 0 1 1-1z M10.5 13h3v2h-3z"
    private const val HANDLE = "M9 9V6a1 1 0 0 1 1-1h4a1 1 0 0 1 1 1v3"

    /**
     * Icons ending in O reuse the same outline as their partner but are stroked instead of filled.
     * bookO draws its text lines as open strokes rather than cut-out holes.
     */
    val book = art("DsBook", "M6 3h12a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z M9 7h7v2H9z M9 11h7v2H9z", true, true)
    val playPause = art("DsPlayPause", "M3.5 6l7.5 6-7.5 6z M13.5 6H16v12h-2.5z M18 6h2.5v12H18z", true)
    val bookO = art("DsBookO", "M6 3h12a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z M9 8h7 M9 12h7", false)
    val volumeUp = art("DsVolUp", SPEAKER, true, extra = "M15.5 9a4 4 0 0 1 0 6 M18.2 6.2a8 8 0 0 1 0 11.6")
    val volumeDown = art("DsVolDown", SPEAKER, true, extra = "M15.5 9a4 4 0 0 1 0 6")
    val volumeMute = art("DsVolMute", SPEAKER, true, extra = "M15.5 9.5l5 5 M20.5 9.5l-5 5")
    val pause = art("DsPause", "M7 5h3.5v14H7z M13.5 5H17v14h-3.5z", true)
    val headphones = art("DsHeadphones", BAND, false, extra = CUPS)
    val headphonesO = art("DsHeadphonesO", BAND, false, stroke = 1.5f, extra = CUPS)
    val download = art("DsDownload", "M12 4v11 M7.5 11l4.5 4.5 4.5-4.5 M5 20h14", false)
    val bookmark = art("DsBookmark", "M7 4h10a1 1 0 0 1 1 1v15l-6-4-6 4V5a1 1 0 0 1 1-1z", false)
    val spark = art("DsSpark", SPARK, true)
    val sparkO = art("DsSparkO", SPARK, false, stroke = 1.5f)
    val rewind = art("DsRewind", "M11 6L3 12l8 6z M21 6l-8 6 8 6z", true)
    val fastForward = art("DsForward", "M3 6l8 6-8 6z M13 6l8 6-8 6z", true)
    val paw = art("DsPaw", PAW, true)
    val pawO = art("DsPawO", PAW, false, stroke = 1.5f)
    val chart = art("DsChart", CHART, true)
    val chartO = art("DsChartO", CHART, false)
    /**
     * Each circle is an arc ending 0.01 from its start, because an SVG arc whose end equals its
     * start is not drawn. Under even-odd the three nested circles alternate filled and hollow,
     * giving a ring around a disc.
     */
    val dish = art("DsDish", "M12 3a9 9 0 1 0 0.01 0z M12 5.5a6.5 6.5 0 1 1-0.01 0z M12 8a4 4 0 1 0 0.01 0z", true, true)
    val dishO = art("DsDishO", "M12 3a9 9 0 1 0 0.01 0z M12 7a5 5 0 1 0 0.01 0z", false)
    /**
     * Even-odd cuts the small latch rectangle out of the body; the handle is stroked on top.
     */
    val tool = art("DsTool", TOOL, true, true, extra = HANDLE)
    val toolO = art("DsToolO", TOOL, false, extra = HANDLE)
    val mic = art("DsMic", "M12 14a3 3 0 0 0 3-3V6a3 3 0 0 0-6 0v5a3 3 0 0 0 3 3z", true, extra = "M7 11a5 5 0 0 0 10 0 M12 16v4 M9 20h6")
    val clock = art("DsClock", "M12 3a9 9 0 1 0 0.01 0z M12 7v5l3 2", false)
    /**
     * Two corner arrowheads, each with a diagonal stroke toward the centre. The collapse getter
     * below returns this same art.
     */
    val expand = art("DsExpand", "M14 4h6v6 M10 20H4v-6 M20 4l-6.5 6.5 M4 20l6.5-6.5", false)
    val remove = art("DsRemove", "M6 12h12", false)
    val snooze = art("DsSnooze", "M12 4a8 8 0 1 0 0.01 0z M12 8v4l2.5 1.5", false)
    val skipNext = art("DsSkipNext", "M6 6l8.5 6L6 18z M16 6h2.5v12H16z", true)
    val skipPrev = art("DsSkipPrev", "M18 6l-8.5 6L18 18z M5.5 6H8v12H5.5z", true)

    /**
     * arrow(180) points left; up uses 270 and down 90, each measured clockwise from pointing
     * right.
     */
    val back = arrow(180)
    /** A chevron, so that Forward is no mirror image of Back's arrow. */
    val forward = solid("Forward", listOf(Offset(6f, 4f), Offset(10f, 4f), Offset(18f, 12f), Offset(10f, 20f), Offset(6f, 20f), Offset(14f, 12f)))
    /**
     * 270 degrees puts the tip at (12, 4), the top edge.
     */
    val up = arrow(270)
    val down = arrow(90)

    /**
     * Each call takes the next index, so add is k = 0, a round upright triangle; settings, the
     * last, is k = 79.
     */
    val add = glyph()
    val close = glyph()
    val check = glyph()
    val search = glyph()
    val info = glyph()
    val lock = glyph()
    val warning = glyph()
    val more = glyph()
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
    val bookmarkExport = glyph()
    val backup = glyph()
    val fileImport = glyph()
    val export = glyph()
    val shield = glyph()
    val cookie = glyph()
    val rotate = glyph()
    val edit = glyph()
    val general = glyph()
    val appearance = glyph()
    val sessions = glyph()
    val advanced = glyph()
    val clearData = glyph()
    val code = glyph()
    val plugin = glyph()
    val incognito = glyph()
    val groupBar = glyph()
    val autoGroup = glyph()
    val textSmaller = glyph()
    val textLarger = glyph()
    val https = glyph()
    val stripTracking = glyph()
    val gpc = glyph()
    val clearOnExit = glyph()
    val suggestions = glyph()
    val mostVisited = glyph()
    val paste = glyph()
    val share = glyph()
    val copyLink = glyph()
    val cleanLink = glyph()
    val openInTab = glyph()
    val camera = glyph()
    val location = glyph()
    val appSettings = glyph()
    val userscripts = glyph()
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

    /**
     * These getters return the vectors already built above and build nothing new. Some chain
     * through another getter: historyIcon returns history, which returns clock.
     */
    val readingList get() = book
    val history get() = clock
    val microphone get() = mic
    val speaker get() = volumeUp
    val stopSpeaking get() = volumeMute
    val play get() = playPause
    val media get() = headphones
    val collapse get() = expand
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
    /**
     * Names in other spellings return the same icons, so each spelling shows the same art.
     */
    val new_group get() = newGroup
    val Import get() = fileImport
    val PlusSquareOutline get() = add
    val GroupOutline get() = newGroup
    val CheckCircleOutline get() = check
    val ShareOutline get() = share
    val SearchOutline get() = search
    val ClockOutline get() = history
    /**
     * The outline-style names point at the placeholder glyphs, with no separate outlined form.
     */
    val XCircleOutline get() = close
    val CircleOutline get() = circle
    val FolderOutline get() = folder

    /**
     * Icon overrides by key. None are installed, so callers fall back to their own icon.
     */
    fun find(key: String): ImageVector? = null
}
