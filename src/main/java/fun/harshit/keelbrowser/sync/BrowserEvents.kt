package `fun`.harshit.keelbrowser.sync

import `fun`.harshit.keelbrowser.data.Bookmark
import `fun`.harshit.keelbrowser.data.DownloadRec
import `fun`.harshit.keelbrowser.data.HistoryItem
import `fun`.harshit.keelbrowser.data.SiteSettings
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Pure builders that turn a browser-state change into an [Ev].
 */
object BrowserEvents {
    /**
     * URL fields are capped after scrubbing, so redaction runs on the full URL before any cut.
     */
    private const val URL_MAX = 1000
    private const val TITLE_MAX = 200

    /** Cap a string field at [max] characters. */
    private fun cut(s: String, max: Int) = SyncCore.truncate(s, max).text

    /**
     * Put [text] capped at [max] characters under [name]; when it was cut,
     * also put `<name>_truncated = true`.
     */
    private fun JsonObjectBuilder.small(name: String, text: String, max: Int) {
        // The `_truncated` key is written only when the value was cut, so readers treat its
        // absence as false.
        val trunc = SyncCore.truncate(text, max)
        put(name, trunc.text)
        if (trunc.truncated) put("${name}_truncated", true)
    }

    /** Query / fragment keys whose values are redacted. */
    private val SECRET_PARAM = Regex(
        "(?i)^(access_?token|id_?token|refresh_?token|token|auth|authorization" +
            "|code|password|passwd|pwd|secret|client_?secret|api_?key|apikey|key|sig" +
            "|signature|session|sessionid|sid|jwt|bearer|otp|oauth_token)$",
    )

    /** Replace the value of a key=value pair with REDACTED when its key is secret. */
    private fun redactPair(pair: String): String {
        val eq = pair.indexOf('=')
        // If there is no '=' (-1) or the key is empty ("=x"), the pair is kept unchanged.
        if (eq <= 0) return pair
        val key = pair.substring(0, eq)
        // The whole key must match, ignoring case. For example, "Access_Token=abc" becomes
        // "Access_Token=REDACTED", while "tokenish=abc" is kept.
        if (SECRET_PARAM.matches(key) || SyncCore.isSecretKey(key)) return "$key=REDACTED"
        return pair
    }

    /** Redact every key=value pair in a query or fragment string. */
    private fun scrubPairs(qs: String): String = qs.split('&').joinToString("&", transform = ::redactPair)

    /**
     * Strip userinfo from a URL and redact secret key=value pairs in its query
     * and, when it holds key=value pairs, its fragment.
     */
    fun scrubUrl(url: String): String {
        // Drop any user:pass@ right after the scheme.
        var u = url.replace(USERINFO, "$1")

        // Grab the fragment first so a '?' inside it isn't read as a query.
        var fragment: String? = null
        val h = u.indexOf('#')
        if (h >= 0) {
            // "x#" gives an empty fragment that is still non-null, so the trailing '#' is kept.
            fragment = u.substring(h + 1)
            u = u.substring(0, h)
        }

        val q = u.indexOf('?')
        if (q >= 0) {
            val head = u.substring(0, q + 1)
            val scrubbed = scrubPairs(u.substring(q + 1))
            u = head + scrubbed
        }

        // If the fragment looks like key=value it may carry tokens; otherwise keep it.
        if (fragment != null) {
            // For example, "#access_token=abc&state=1" becomes "#access_token=REDACTED&state=1",
            // while "#section-2" is returned as is.
            val scrubbedFragment = if (fragment.contains('=')) scrubPairs(fragment) else fragment
            return "$u#$scrubbedFragment"
        }
        return u
    }

    // userinfo (user:pass@) between scheme:// and host.
    private val USERINFO = Regex("^([a-zA-Z][a-zA-Z0-9+.-]*://)[^/@?#]*@")

    // ---- visit / time-spent ----------------------------------------------------

    /** Stable visit id: tab + URL + start timestamp. */
    fun visitEntity(tabId: Int, url: String, startTs: Long): String =
        SyncCore.stableId("visit", tabId.toString(), scrubUrl(url), startTs.toString())

    /**
     * A page visit: time spent, block counters. An ended visit is versioned by
     * the whole seconds spent and stamped at its end; an open one at its start.
     */
    fun visited(
        tabId: Int, url: String, title: String, startTs: Long,
        spentMs: Long, blocked: Int, popups: Int, visits: Int, ended: Boolean,
    ): Ev {
        val payload = buildJsonObject {
            // Host comes from the raw URL, since userinfo and query never reach it.
            small("url", scrubUrl(url), URL_MAX)
            small("title", title, TITLE_MAX)
            put("host", hostOf(url))
            put("visits", visits)
            put("started_ms", startTs)
            put("time_spent_ms", spentMs)
            put("ended", ended)
            put("blocked", blocked)
            put("popups_blocked", popups)
        }
        // Whole seconds mean re-emits within the same second share a version. For example, spentMs
        // 65_400 gives "end:65" stamped at startTs + 65_400.
        val (version, ts) = if (ended) {
            "end:${spentMs / 1000}" to (startTs + spentMs)
        } else "open" to startTs
        // The entity uses the scrubbed URL, so URLs differing only in a redacted value map to one
        // visit per tab and start.
        return Ev(VISITED, visitEntity(tabId, url, startTs), version, ts, payload)
    }

    // ---- per-site permission / emulation settings ----------------------------

    /**
     * A per-site setting row (theme, desktop mode, permissions, blocker off,
     * JS, autoplay, zoom). One entity per site.
     */
    fun site(site: String, s: SiteSettings, now: Long): Ev {
        val payload = buildJsonObject {
            s.theme?.let { put("theme", it) }
            put("desktop", s.desktop)
            put("blocker_off", s.blockerOff)
            put("js_off", s.jsOff)
            put("autoplay_ok", s.autoplayOk)
            put("force_zoom", s.forceZoom)
            // Each permission value is wrapped as a JSON primitive, in the map's iteration order.
            put("permissions", buildJsonObject { s.perms.forEach { (k, v) -> put(k, JsonPrimitive(v)) } })
        }
        val row = buildJsonObject {
            put("site", site)
            put("settings", payload)
        }
        // The mirrored row names the site "host" and adds updated_at, whereas the event payload
        // uses "site".
        val table = buildJsonObject { put("host", site); put("settings", payload); put("updated_at", now) }
        // perms enters the version through its toString(), and bgAudio feeds the version without
        // appearing in the payload.
        return Ev(
            SITE, SyncCore.stableId("site", site),
            version = SyncCore.versionOf(s.theme, s.desktop, s.perms.toString(), s.blockerOff, s.bgAudio, s.jsOff, s.autoplayOk, s.forceZoom),
            ts = now, payload = row,
            upsertTable = "browser.site_setting", upsertRow = table,
        )
    }

    /**
     * The tombstone shares the site's entity, is versioned "del:<now>" and carries no upsert row.
     */
    fun siteRemoved(site: String, now: Long): Ev = Ev(
        SITE, SyncCore.stableId("site", site),
        version = "del:$now", ts = now,
        payload = buildJsonObject { put("site", site) },
    )

    /** Just the lowercased host of [url], without userinfo or port. */
    fun hostOf(url: String): String =
        url.substringAfter("://", "").substringBefore('/').substringBefore('?').substringBefore('#')
            .substringAfter('@').substringBefore(':').lowercase()

    const val HISTORY = "browser.history.item"
    const val BOOKMARK = "browser.bookmark.saved"
    const val TAB_STATE = "browser.tab.state"
    const val DOWNLOAD = "browser.download.saved"
    const val TAB_OPENED = "browser.tab.opened"
    const val TAB_CLOSED = "browser.tab.closed"
    const val SEARCH = "browser.search.performed"
    const val SITE = "browser.site.setting"
    const val VISITED = "browser.page.visited"
    const val GROUP = "browser.tabgroup.saved"

    // ---- tabs + tab groups ------------------------------------------------------

    /**
     * A tab-group snapshot keyed by its id and versioned by its name, color
     * and collapsed state.
     */
    fun group(g: GroupInfo, now: Long): Ev {
        // Keyed by id alone, a rename or recolor updates the same entity under a new version.
        val entity = SyncCore.stableId("grp", g.id.toString())
        val version = SyncCore.versionOf(g.name, g.color, g.collapsed)
        val payload = buildJsonObject {
            put("group_id", g.id)
            small("name", g.name, TITLE_MAX)
            put("color", g.color)
            put("collapsed", g.collapsed)
        }
        return Ev(GROUP, entity, version, now, payload)
    }

    fun groupRemoved(id: Int, now: Long): Ev = Ev(
        GROUP, SyncCore.stableId("grp", id.toString()),
        version = "del:$now", ts = now,
        payload = buildJsonObject { put("group_id", id) },
    )

    class GroupInfo(val id: Int, val name: String, val color: Int, val collapsed: Boolean)

    // ---- search + tab lifecycle -------------------------------------------------

    /**
     * A performed search; each search is its own entity (query + time) and
     * the query is capped at 500 characters.
     */
    fun search(query: String, engine: String, now: Long): Ev {
        // The time is part of the id, so repeating a query makes a new entity, and the version can
        // stay a constant "1".
        val entity = SyncCore.stableId("search", query, now.toString())
        val payload = buildJsonObject {
            small("query", query, 500)
            put("engine", engine)
        }
        val version = "1"
        return Ev(SEARCH, entity, version, now, payload)
    }

    /** Marks a tab as opened, with its group if it has one. */
    fun tabOpened(tabId: Int, groupId: Int?, now: Long): Ev {
        // The open time is in the id, so a reused tab id still yields a distinct open event.
        val entity = SyncCore.stableId("tab", tabId.toString(), now.toString())
        val payload = buildJsonObject {
            put("tab_id", tabId)
            groupId?.let { put("group_id", it) }
        }
        val version = "open"
        return Ev(TAB_OPENED, entity, version, now, payload)
    }

    /** Marks a tab as closed, with its scrubbed URL and title. */
    fun tabClosed(tabId: Int, url: String, title: String, now: Long): Ev {
        val entity = SyncCore.stableId("tabc", tabId.toString(), now.toString())
        val payload = buildJsonObject {
            put("tab_id", tabId)
            small("url", scrubUrl(url), URL_MAX)
            small("title", title, TITLE_MAX)
        }
        val version = "closed"
        return Ev(TAB_CLOSED, entity, version, now, payload)
    }

    /** Tombstone for the open-tab row of [tabId] on [device]. */
    fun tabGone(tabId: Int, device: String, now: Long): Ev {
        // This builds the same id as tabState for this device and tab, so the tombstone targets
        // that row.
        val entity = SyncCore.stableId("tabstate", device, tabId.toString())
        val version = "del:$now"
        val payload = buildJsonObject { put("tab_id", tabId) }
        return Ev(TAB_STATE, entity, version, now, payload)
    }

    /** Minimal view of a tab that [tabState] reads. */
    class TabInfo(
        val id: Int, val url: String, val title: String,
        val group: Int?, val pinned: Boolean, val desktop: Boolean, val active: Boolean,
    )

    /**
     * Open-tab snapshot: one row per tab of [device], versioned by its URL,
     * title, group, pinned and active state.
     */
    fun tabState(t: TabInfo, device: String, now: Long): Ev {
        val entity = SyncCore.stableId("tabstate", device, t.id.toString())
        val payload = buildJsonObject {
            put("tab_id", t.id)
            small("url", scrubUrl(t.url), URL_MAX)
            small("title", t.title, TITLE_MAX)
            t.group?.let { put("group_id", it) }
            put("pinned", t.pinned)
            put("desktop", t.desktop)
            put("active", t.active)
        }
        /**
         * desktop is in the payload but not the version, so toggling it alone leaves the version
         * unchanged.
         */
        val version = SyncCore.versionOf(scrubUrl(t.url), t.title, t.group, t.pinned, t.active)
        val row = buildJsonObject {
            put("device_id", device)
            // tab_id is a string in the row but a number in the payload.
            put("tab_id", t.id.toString())
            // Row columns are cut without `_truncated` flags, unlike the payload.
            put("url", cut(scrubUrl(t.url), URL_MAX))
            put("title", cut(t.title, TITLE_MAX))
            put("updated_at", now)
            put("incognito", false)
        }
        return Ev(
            TAB_STATE, entity, version, now, payload,
            upsertTable = "browser.open_tab", upsertRow = row,
        )
    }

    // ---- history + bookmarks --------------------------------------------------

    /** A history item, mirrored as a `browser.history` row. */
    fun history(h: HistoryItem): Ev {
        val row = buildJsonObject {
            put("url", cut(scrubUrl(h.url), URL_MAX))
            put("title", cut(h.title, TITLE_MAX))
            put("visited_at", h.ts)
            put("visits", h.visits)
            put("host", hostOf(h.url))
        }
        val payload = buildJsonObject {
            small("url", scrubUrl(h.url), URL_MAX)
            small("title", h.title, TITLE_MAX)
            put("host", hostOf(h.url))
            put("visits", h.visits)
            put("last_visit_ms", h.ts)
        }
        // The version combines visit count and last visit. For example, 3 visits at ts 5000 give
        // "3:5000". One entity per scrubbed URL holds all visits.
        return Ev(
            HISTORY, historyEntity(h.url), version = "${h.visits}:${h.ts}", ts = h.ts,
            payload = payload, upsertTable = "browser.history", upsertRow = row,
        )
    }

    /** Stable entity id for a history row (its URL). */
    fun historyEntity(url: String): String = SyncCore.stableId("hist", scrubUrl(url))

    /** Tombstone for a removed history item. */
    fun historyRemoved(url: String, now: Long): Ev = Ev(
        HISTORY, historyEntity(url), version = "del:$now", ts = now,
        payload = buildJsonObject { small("url", scrubUrl(url), URL_MAX) },
    )

    /** Stable id for a bookmark: its scrubbed URL. */
    fun bookmarkEntity(url: String): String = SyncCore.stableId("bm", scrubUrl(url))

    /** A saved bookmark, versioned by its save time and mirrored as a `browser.bookmark` row. */
    fun bookmark(b: Bookmark): Ev {
        val row = buildJsonObject {
            put("url", cut(scrubUrl(b.url), URL_MAX)); put("title", cut(b.title, TITLE_MAX)); put("created_at", b.ts)
        }
        val payload = buildJsonObject {
            small("url", scrubUrl(b.url), URL_MAX)
            small("title", b.title, TITLE_MAX)
            put("host", hostOf(b.url))
            put("added_ms", b.ts)
        }
        // Re-saving at a new time yields a new "add:<ts>" version on the same URL entity.
        return Ev(
            BOOKMARK, bookmarkEntity(b.url), version = "add:${b.ts}", ts = b.ts,
            payload = payload, upsertTable = "browser.bookmark", upsertRow = row,
        )
    }

    /** Tombstone for a removed bookmark. */
    fun bookmarkRemoved(url: String, now: Long): Ev = Ev(
        BOOKMARK, bookmarkEntity(url), version = "del:$now", ts = now,
        payload = buildJsonObject { small("url", scrubUrl(url), URL_MAX) },
    )

    // ---- downloads --------------------------------------------------------------

    /** A started download, keyed by its id and mirrored as a `browser.download` row. */
    fun download(d: DownloadRec): Ev {
        val row = buildJsonObject {
            // The row stores the id as a string, while the payload keeps it numeric.
            put("id", d.id.toString())
            put("name", cut(d.name, TITLE_MAX))
            put("url", cut(scrubUrl(d.url), URL_MAX))
            put("ts", d.ts)
        }
        val payload = buildJsonObject {
            small("name", d.name, TITLE_MAX)
            small("url", scrubUrl(d.url), URL_MAX)
            put("host", hostOf(d.url))
            put("download_id", d.id)
            put("started_ms", d.ts)
        }
        // The version stays "started" for the whole download, since nothing later is versioned
        // here.
        return Ev(
            DOWNLOAD, downloadEntity(d.id), version = "started", ts = d.ts,
            payload = payload, upsertTable = "browser.download", upsertRow = row,
        )
    }

    /** Stable entity id for a download row (its id). */
    fun downloadEntity(id: Long): String = SyncCore.stableId("dl", id.toString())

    /** Tombstone for a removed download. */
    fun downloadRemoved(id: Long, now: Long): Ev = Ev(
        DOWNLOAD, downloadEntity(id), version = "del:$now", ts = now,
        payload = buildJsonObject { put("download_id", id) },
    )
}
