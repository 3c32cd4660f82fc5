package `fun`.harshit.keelbrowser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import `fun`.harshit.keelbrowser.web.CredFlow
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Puts the other apps' stand-ins (stubs/) where Android would find them, and drives them. */
object OtherApps {
    /** The owner's signing key: the browser and the owner's own apps are signed with it. */
    val OWNER_KEY = Signature("0a0b0c0d0e0f10111213141516171819")

    private val pm get() = BrowserEnv.app.packageManager

    /**
     * Robolectric starts the app anew for each test but objects keep their state across the tests of one JVM. The
     * lookups the app caches for its process (the vault's signature check, the VPN's install state) are dropped,
     * as for an app started after the other apps were installed.
     */
    fun newProcess() {
        CredFlow::class.java.getDeclaredField("verified").apply { isAccessible = true }.set(null, null)
        VpnBridge::class.java.getDeclaredField("installedAt").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Signs the browser with the owner's key. */
    fun signBrowser() {
        shadowOf(pm).getInternalMutablePackageInfo(BrowserEnv.app.packageName).signatures = arrayOf(OWNER_KEY)
    }

    /** Installs [pkg] signed with [key], with [activities] (class names) in it. */
    fun install(pkg: String, key: Signature = OWNER_KEY, vararg activities: String) {
        shadowOf(pm).installPackage(PackageInfo().apply {
            packageName = pkg; signatures = arrayOf(key)
            applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = true }
        })
        for (a in activities) shadowOf(pm).addActivityIfNotPresent(ComponentName(pkg, a))
    }

    /** Adds an intent filter for the activity [cls] of [pkg]. */
    fun filter(pkg: String, cls: String, f: IntentFilter) = shadowOf(pm).addIntentFilterForActivity(ComponentName(pkg, cls), f)

    /** Runs the main looper until [done] or 5 s pass; true when done. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** Android starts the activity that [caller] asked a result of, and hands its result back to [caller]. */
    fun <A : Activity> answer(caller: Activity, cls: Class<A>) {
        val started = shadowOf(caller).nextStartedActivityForResult ?: error("nothing was started")
        val other = Robolectric.buildActivity(cls, started.intent).setup().get()
        shadowOf(caller).receiveResult(started.intent, shadowOf(other).resultCode, shadowOf(other).resultIntent)
    }
}
