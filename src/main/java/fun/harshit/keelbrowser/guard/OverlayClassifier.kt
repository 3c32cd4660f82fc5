/*
 * Turns a JSON description of a page element into an ElementInfo and decides whether that element
 * is an invisible layer that would catch taps meant for the page. fromJson fills missing or
 * mistyped fields with defaults. classify then runs ordered rules over the result, using the
 * thresholds in OverlayRules, and returns an OverlayVerdict whose candidate flag marks elements
 * worth watching even when they are allowed.
 */
package `fun`.harshit.keelbrowser.guard

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject

object OverlayClassifier {

    fun fromJson(obj: JsonObject): ElementInfo {
        // Each helper accepts only a primitive, so a missing key, an object or array value, JSON
        // null or an unparseable number falls back to the default, and booleans fall back to
        // false.
        fun s(key: String, default: String) = (obj[key] as? JsonPrimitive)?.contentOrNull ?: default
        fun d(key: String, default: Double) = (obj[key] as? JsonPrimitive)?.doubleOrNull ?: default
        fun b(key: String) = (obj[key] as? JsonPrimitive)?.booleanOrNull ?: false
        // Because z is read as a double and then truncated toward zero, a value of 150.9 becomes
        // 150.
        return ElementInfo(
            tag = s("tag", "div"),
            opacity = d("opacity", 1.0),
            bgAlpha = d("bgAlpha", 0.0),
            hasContent = b("hasContent"),
            vwRatio = d("vwRatio", 0.0),
            beneathRatio = d("beneathRatio", 0.0),
            position = s("position", "static"),
            z = d("z", 0.0).toInt(),
            control = b("control"),
            dialog = b("dialog"),
            inert = b("inert"),
            clickable = b("clickable"),
            crossHref = b("crossHref"),
            opensWindow = b("opensWindow"),
            overMedia = b("overMedia"),
            iframe = b("iframe"),
            iframeAdLike = b("iframeAdLike"),
        )
    }

    /**
     * Parse errors, and JSON that is not an object, throw from here rather than producing
     * defaults.
     */
    fun fromJson(json: String): ElementInfo = fromJson(Json.parseToJsonElement(json).jsonObject)

    private fun fin(c: OverlayClass, why: String, cand: Boolean) = OverlayVerdict(c, why, cand)

    // First matching rule decides.
    fun classify(e: ElementInfo, aggressive: Boolean = false, proactive: Boolean = false): OverlayVerdict {
        // The aggressive flag widens which invisible layers count as hijacks, and proactive turns
        // a Suspect into an allowed candidate.
        val ok = { why: String -> OverlayVerdict(OverlayClass.Ok, why, false) }
        if (e.inert) return ok("cannot receive the tap")
        if (e.dialog) return ok("dialog")
        // An element is big if it covers more than a quarter of the viewport or more than 60% of
        // what lies beneath it; vwRatio 0.1 with beneathRatio 0.7 counts as big.
        val big = e.vwRatio > OverlayRules.VIEWPORT_RATIO || e.beneathRatio > OverlayRules.BENEATH_RATIO
        // Being over media counts as on top whatever the position, while fixed z 99 does not.
        val onTop = (e.position in LAYERED && e.z >= OverlayRules.HIGH_Z) || e.overMedia
        if (e.iframe) {
            val hidden = e.opacity < OverlayRules.INVISIBLE_OPACITY
            if (!big) return ok("small frame")
            // A big hidden frame is a hijack if it is on top, or merely layered, or if aggressive
            // mode is on.
            if (hidden && (onTop || aggressive || e.position in LAYERED)) {
                return fin(OverlayClass.Hijack, "transparent frame over the page", true)
            }
            if (e.overMedia && e.position in LAYERED && e.z >= OverlayRules.HIGH_Z && e.iframeAdLike) {
                return fin(OverlayClass.Hijack, "ad-like frame over the player", true)
            }
            return ok("ordinary frame")
        }
        if (e.control) return ok("control")
        // Full opacity with bgAlpha 0.0 and no content is still invisible; content or any alpha of
        // 0.05 or more makes it visible.
        val visible = !(e.opacity < OverlayRules.INVISIBLE_OPACITY)
            && (!(e.bgAlpha < OverlayRules.INVISIBLE_ALPHA) || e.hasContent)
        if (visible) return ok("visible")
        if (!big) return ok("small")
        // This runs before the link, window and handler checks, so in aggressive mode a big
        // invisible layer over media is a hijack even with no handler.
        if (aggressive && e.overMedia) return fin(OverlayClass.Hijack, "aggressive: invisible layer over media", true)
        if (!onTop) return ok("not on top")
        if (e.crossHref) return fin(OverlayClass.Hijack, "invisible link to another site", true)
        if (e.opensWindow) return fin(OverlayClass.Hijack, "invisible layer that opens a window", true)
        if (e.clickable) { // proactive defers the verdict to the tap
            return if (proactive) OverlayVerdict(OverlayClass.Ok, "handler, wait for the tap", true)
            else OverlayVerdict(OverlayClass.Suspect, "invisible layer with a click handler", true)
        }
        // It is allowed but still flagged as a candidate, since it is big, invisible and on top.
        return OverlayVerdict(OverlayClass.Ok, "no handler", true)
    }

    // positions that layer above the page
    private val LAYERED = setOf("fixed", "absolute", "sticky")
}
