package `fun`.harshit.keelbrowser

import android.app.Application
import app.ui.ThemeSyncManager
import `fun`.harshit.keelbrowser.data.Blocker
import `fun`.harshit.keelbrowser.filters.Filters
import `fun`.harshit.keelbrowser.sync.BrowserSync
import `fun`.harshit.keelbrowser.tabs.Tabs
import island.IslandSetup

class KeelBrowserApp : Application() {
    override fun onCreate() {
        super.onCreate()
        BrowserEnv.init(this)
        CrashGuard.install(this)
        Blocker.load(this)
        // The companion app's theme: the last one restored now, a newer one asked for on its own thread.
        ThemeSyncManager.INSTANCE.startSync(this)
        runCatching { BrowserSync.start(this) }
        runCatching { IslandSetup.init(this) }
        Tabs.restore()
        Thread({ Filters.loadStored() }, "keel-filters").apply {
            isDaemon = true
            start()
        }
        BrowserEnv.main.post { Filters.scheduleDaily(this) }
    }
}
