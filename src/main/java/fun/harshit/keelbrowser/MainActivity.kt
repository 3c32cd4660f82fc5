/*
 * Hosts the browser's Compose UI and links app-wide singletons to Android APIs that need an
 * activity: file choosers, permission requests, the vault intent, document import and export,
 * picture-in-picture and the default-browser role. Most flows store a callback or pending text in
 * a field, launch a registered result launcher, and the result handler uses that field and then
 * clears it. File reads and writes run on plain threads and post back through BrowserEnv.main,
 * where the user sees the outcome through Tabs.setNotice. Lifecycle overrides attach the activity
 * to BrowserEnv, pass foreground and background changes to other components, flush state on pause,
 * and poll the VPN only while resumed.
 */
package `fun`.harshit.keelbrowser

import android.app.PictureInPictureParams
import android.app.role.RoleManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Rational
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.SideEffect
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.AppTheme
import `fun`.harshit.keelbrowser.data.BookmarkIo
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.ClearSpec
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Shields
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.sync.BrowserSync
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.tabs.Thumbs
import `fun`.harshit.keelbrowser.ui.AppLock
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import `fun`.harshit.keelbrowser.vpn.VpnPhase
import `fun`.harshit.keelbrowser.web.ReadingList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity() {

    /**
     * Each WebView chooser callback needs an answer, so chooseFiles answers any older callback
     * with null before replacing it.
     */
    private var fileCb: ValueCallback<Array<Uri>>? = null
    /**
     * Only one pending permission callback is held at a time, and permLauncher invokes it and then
     * clears it.
     */
    private var permCb: ((Map<String, Boolean>) -> Unit)? = null
    private var vaultCb: ((Int, Intent?) -> Unit)? = null
    /**
     * Holds the serialized export text from exportBackup or exportBookmarksHtml until the
     * CreateDocument picker returns a destination.
     */
    private var pendingWrite: String? = null
    /**
     * Started in onResume and cancelled in onPause, so polling only runs while the activity is
     * resumed.
     */
    private var vpnPoll: Job? = null
    /**
     * The callback is copied and cleared before it is invoked, so a callback that calls
     * launchVault again keeps its new vaultCb.
     */
    private val vaultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            val cb = vaultCb
            vaultCb = null
            cb?.invoke(res.resultCode, res.data)
        }

    /**
     * A cancelled pick delivers a null uri and nothing happens.
     */
    private val importPicker =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) importFrom(uri)
        }

    /**
     * Both export launchers call writeTo, so the content comes from pendingWrite and not from the
     * launcher that was used.
     */
    private val exportHtml =
        registerForActivityResult(ActivityResultContracts.CreateDocument("text/html")) { uri ->
            writeTo(uri)
        }

    private val exportJson =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
            writeTo(uri)
        }

    /**
     * parseResult turns the result code and data into the picked uris, or null when the user
     * cancelled.
     */
    private val fileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            fileCb?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(res.resultCode, res.data))
            fileCb = null
        }

    private val pluginPicker =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) Thread { importPluginFile(uri) }.start()
        }

    /**
     * Runs on a worker thread started by pluginPicker and reads the whole file before any size
     * check, then moves to the main thread to report or stage.
     */
    private fun importPluginFile(uri: Uri) {
        val text = try {
            contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (_: Throwable) {
            null
        }
        BrowserEnv.main.post {
            when {
                text == null ->
                    Tabs.setNotice("Could not read that file.")
                // The limit counts decoded UTF-16 characters, not bytes, so a 512,000-character
                // file passes and one character more is refused.
                text.length > 512_000 ->
                    Tabs.setNotice("That file is too large for a plugin.")
                else ->
                    Plugins.stageOrSay(text, "file")
            }
        }
    }

    /** Read the picked file off the main thread, then restore on the main thread. */
    private fun importFrom(uri: Uri) {
        // Files over 20,000,000 bytes become null through takeIf. A 25 MB file therefore takes the
        // same path as an unreadable one and ends with the "no bookmarks" notice.
        Thread {
            val text = try {
                contentResolver.openInputStream(uri)
                    ?.use { it.readBytes().takeIf { bytes -> bytes.size <= 20_000_000 } }
                    ?.let { String(it, Charsets.UTF_8) }
            } catch (_: Throwable) {
                null
            }
            // Parsing also stays off the main thread. Only the parsed result is posted back.
            val backup = if (text != null) BookmarkIo.parse(text) else null
            BrowserEnv.main.post { importBackup(backup) }
        }.start()
    }

    /** Append the bookmarks and history, then the site settings and shortcuts that are not set yet. */
    private fun importBackup(b: BookmarkIo.Backup?) {
        // Null covers three cases: an unreadable file, an oversized file, and text that
        // BookmarkIo.parse could not use.
        if (b == null) {
            Tabs.setNotice("That file has no bookmarks or backup in it.")
            return
        }
        Tabs.setNotice("Importing...")
        // The completion lambda receives the counts of added bookmarks and history entries. Site
        // settings are copied only for origins with no existing entry, so current settings take
        // precedence.
        BrowserData.importAsync(
            b.bookmarks,
            b.history,
            onProgress = { Tabs.setNotice(it) },
        ) { added, historyAdded ->
            b.sites.forEach { (origin, settings) ->
                if (BrowserData.sites[origin] == null) BrowserData.updateSite(origin) { settings }
            }
            // Shortcuts are adopted only when the backup has some and the current value is still
            // "[]". Existing shortcuts are never overwritten.
            if (b.shortcuts != "[]" && Prefs.shortcuts == "[]") Prefs.shortcuts = b.shortcuts
            // For example, added = 5 and historyAdded = 0 gives "Added 5 bookmarks".
            Tabs.setNotice(
                "Added $added bookmarks" +
                        if (historyAdded > 0) " and $historyAdded history entries" else "",
            )
        }
    }

    /** Write on a worker thread so the disk does not stall the UI. */
    private fun writeTo(uri: Uri?) {
        // The text is taken and cleared before the uri check, so a cancelled picker cannot leave
        // stale text for a later export.
        val text = pendingWrite
        pendingWrite = null
        if (uri == null || text == null) return
        Thread {
            val ok = try {
                // Mode "wt" truncates the target, so replacing a longer existing file leaves none
                // of its old bytes behind.
                contentResolver.openOutputStream(uri, "wt")
                    ?.use { it.write(text.toByteArray(Charsets.UTF_8)); true } ?: false
            } catch (_: Throwable) {
                false
            }
            BrowserEnv.main.post { Tabs.setNotice(if (ok) "Saved" else "Could not save the file.") }
        }.start()
    }

    /**
     * Returns whether the chooser was launched. On failure the callback gets null at once and is
     * not kept.
     */
    fun chooseFiles(cb: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams): Boolean {
        fileCb?.onReceiveValue(null)
        fileCb = cb
        return try {
            fileLauncher.launch(params.createIntent()); true
        } catch (_: Throwable) {
            fileCb = null; cb.onReceiveValue(null); false
        }
    }

    /**
     * Requests a 16:9 window. Any refusal or exception is swallowed.
     */
    fun enterPip() {
        try {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
                .build()
            enterPictureInPictureMode(params)
        } catch (_: Throwable) { /* device refused */ }
    }

    /**
     * The collections are snapshotted with toList and toMap before they are serialized into the
     * pending text.
     */
    fun exportBackup() {
        pendingWrite = BookmarkIo.toBackup(
            BrowserData.bookmarks.toList(),
            BrowserData.history.toList(),
            BrowserData.sites.toMap(),
            Prefs.shortcuts,
        )
        if (!try { exportJson.launch("keel-browser-backup.json"); true } catch (_: Throwable) { false }) {
            Tabs.setNotice("No file picker available.")
        }
    }

    fun exportBookmarksHtml() {
        pendingWrite = BookmarkIo.toNetscape(BrowserData.bookmarks.toList())
        if (!try { exportHtml.launch("keel-bookmarks.html"); true } catch (_: Throwable) { false }) {
            Tabs.setNotice("No file picker available.")
        }
    }

    /**
     * Any MIME type can be picked. Plugins.stageOrSay judges the content after the read.
     */
    fun pickPluginFile() {
        if (!try {
                pluginPicker.launch(arrayOf("*/*")); true
            } catch (_: Throwable) {
                false
            }
        ) Tabs.setNotice("No file picker available.")
    }

    fun importFile() {
        if (!try {
                importPicker.launch(arrayOf("text/html", "application/json", "text/*", "*/*"))
                true
            } catch (_: Throwable) {
                false
            }
        ) {
            Tabs.setNotice("No file picker available.")
        }
    }

    /**
     * Passes null to setNotice when the role is still not held.
     */
    private val roleLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Report whether the role is actually held now, whatever the user pressed.
            Tabs.setNotice(
                if (isDefaultBrowser()) "Keel Browser is now the default browser." else null,
            )
        }

    /** Is keel currently the default browser. */
    fun isDefaultBrowser(): Boolean {
        // RoleManager exists only from Android Q. runCatching turns any failure, including a null
        // service, into false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        return runCatching {
            getSystemService(RoleManager::class.java)!!.isRoleHeld(RoleManager.ROLE_BROWSER)
        }.getOrDefault(false)
    }

    /**
     * Starts the vault and hands its result to [cb]. If it cannot be launched, the callback is
     * dropped and the user is told.
     */
    fun launchVault(i: Intent, cb: (Int, Intent?) -> Unit) {
        vaultCb = cb
        if (!try {
                vaultLauncher.launch(i); true
            } catch (_: Throwable) {
                false
            }
        ) {
            vaultCb = null
            Tabs.setNotice("Keel Vault is not available.")
        }
    }

    /**
     * On Q and later, the role request is shown only when the role exists and is not held, and a
     * held role only gets a notice. Any other case falls through to the settings screen.
     */
    fun requestDefaultBrowser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rm = getSystemService(RoleManager::class.java)!!
            if (rm.isRoleAvailable(RoleManager.ROLE_BROWSER) && !rm.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                try {
                    roleLauncher.launch(rm.createRequestRoleIntent(RoleManager.ROLE_BROWSER))
                } catch (_: Throwable) {
                }
                return
            }
            if (rm.isRoleHeld(RoleManager.ROLE_BROWSER)) {
                Tabs.setNotice("Keel Browser is already the default browser.")
                return
            }
        }
        // Older Android, or no browser role to request: open the default-apps settings screen.
        try {
            startActivity(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
        } catch (_: Throwable) {
        }
    }

    /**
     * A second request made before the first result replaces permCb, so only the latest callback
     * is invoked.
     */
    fun requestAndroid(perms: List<String>, cb: (Map<String, Boolean>) -> Unit) {
        permCb = cb
        permLauncher.launch(perms.toTypedArray())
    }

    private val permLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
            permCb?.invoke(res)
            permCb = null
        }

    /**
     * After a crash report the method returns before attaching or setting content, so the UI
     * appears only after recreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A previous session crashed: show the report instead of the UI, and recreate afterwards.
        CrashGuard.last(this)?.let { crash ->
            CrashGuard.show(this, crash) { recreate() }
            return
        }
        BrowserEnv.attach(this)
        // Only handle the launch intent on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) handle(intent)
        setContent {
            // Status- and navigation-bar icons light over a dark theme, dark over a light one.
            val dark = AppTheme.current().isDark
            SideEffect {
                // SideEffect runs after every successful composition, so the bar icons follow
                // theme changes.
                WindowInsetsControllerCompat(window, window.decorView).run {
                    isAppearanceLightStatusBars = !dark
                    isAppearanceLightNavigationBars = !dark
                }
            }
            BrowserApp()
        }
    }

    /** Routes shared text, process-text lookups, web links and keelbrowser:// deep links. */
    private fun handle(i: Intent?) {
        // Action checks come before scheme checks, so a share intent that also carries data is
        // treated as shared text.
        if (i == null) return
        val data = i.data
        when {
            // Share sheet: text from any app.
            i.action == Intent.ACTION_SEND -> {
                val t = i.getStringExtra(Intent.EXTRA_TEXT)?.trim()
                if (!t.isNullOrEmpty()) Tabs.openExternal(t)
            }
            // Highlight-text lookups route themselves through here.
            i.action == Intent.ACTION_PROCESS_TEXT -> {
                val t = i.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)?.toString()?.trim()
                if (!t.isNullOrEmpty()) Tabs.openExternal(t)
            }
            data?.scheme == "http" || data?.scheme == "https" -> Tabs.openExternal(data.toString())
            data?.scheme == "keelbrowser" -> {
                val incognito = data.getQueryParameter("incognito") == "1"
                when (data.host) {
                    "search" -> data.getQueryParameter("q")?.let { Tabs.open(it, incognito = incognito) }
                    "open" -> data.getQueryParameter("url")?.let { Tabs.open(it, incognito = incognito) }
                    "tab" -> if (incognito) Tabs.open("", incognito = true)
                    // Stores the link in the reading list without opening anything.
                    "later" -> data.getQueryParameter("url")?.let { u ->
                        ReadingList.add(u, data.getQueryParameter("title") ?: "")
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent instead of the launch one.
        setIntent(intent)
        handle(intent)
    }

    override fun onStart() {
        super.onStart()
        // Attaching again here points BrowserEnv back at this activity each time it becomes
        // visible.
        BrowserEnv.attach(this)
        Rotator.onForeground()
        AppLock.onStart(this)
        BrowserSync.focus(true)
        VpnBridge.onBrowserOpened()
    }

    override fun onStop() {
        AppLock.onStop()
        Rotator.onBackground()
        BrowserSync.focus(false)
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // The poll is stopped before state is saved, and onResume starts a new one.
        vpnPoll?.cancel()
        vpnPoll = null
        // Captures the active tab's thumbnail, saves the tabs, and then flushes browser data and
        // shields.
        Thumbs.captureActive()
        Tabs.saveNow()
        BrowserData.flushAll()
        Shields.flush()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving while a video is fullscreen switches to picture-in-picture.
        if (Tabs.customView != null) enterPip()
    }

    override fun onPictureInPictureModeChanged(inPip: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(inPip, newConfig)
        Tabs.inPip = inPip
    }

    override fun onResume() {
        super.onResume()
        vpnPoll?.cancel()
        // The first check comes 20 seconds after resume and then every 20 seconds. With vpnMode
        // "off" and the phase not On, the loop keeps waking but skips refresh.
        vpnPoll = lifecycleScope.launch {
            delay(20_000)
            while (true) {
                // Refresh only while a VPN mode is set or the tunnel is up.
                if (Prefs.vpnMode != "off" || VpnBridge.phase == VpnPhase.On) {
                    VpnBridge.refresh()
                }
                delay(20_000)
            }
        }
    }

    override fun onDestroy() {
        // Detach only if this is still the attached activity.
        if (BrowserEnv.activity === this) BrowserEnv.attach(null)
        // isFinishing is false for a configuration-change recreate, so data is cleared only on a
        // real exit with clearOnExit set, and all four ClearSpec flags are true.
        if (isFinishing && Prefs.clearOnExit) {
            Tabs.clearData(ClearSpec(true, true, true, true))
        }
        // Views are released on every destroy, including recreates.
        Tabs.releaseViews()
        super.onDestroy()
    }
}
