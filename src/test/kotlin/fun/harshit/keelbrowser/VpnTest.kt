/*
 * Robolectric tests of VpnBridge against the VPN package: reading its phase and detail, and a
 * connect that makes the browser start that package's connect screen. Every check on
 * VpnBridge.phase or working goes through OtherApps.waitFor rather than being read right after the
 * call.
 */
package `fun`.harshit.keelbrowser

import android.content.Intent
import android.content.IntentFilter
import com.example.keelvpn.ConnectActivity
import com.example.keelvpn.KeelVpn
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import `fun`.harshit.keelbrowser.vpn.VpnPhase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The VPN state read from the VPN app stand-in, and a connect that needs its connect screen. */
@RunWith(RobolectricTestRunner::class)
class VpnTest {
    @Before fun setUp() {
        OtherApps.signBrowser()
        OtherApps.newProcess()
        val connect = "${KeelVpn.PKG}.ConnectActivity"
        OtherApps.install(KeelVpn.PKG, OtherApps.OWNER_KEY, connect)
        // Scheme keelvpn with host connect and no port matches the address the connect test
        // expects the browser to open.
        OtherApps.filter(KeelVpn.PKG, connect, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("keelvpn"); addDataAuthority("connect", null)
        })
        Robolectric.setupContentProvider(com.example.keelvpn.ToolsProvider::class.java, "com.example.keelvpn.tools")
        KeelVpn.reset()
        // Set after the reset; theStatusIsRead expects this same name back as VpnBridge.detail.
        KeelVpn.server = "vpn-home.example"
    }

    @Test fun theStatusIsRead() {
        KeelVpn.ownerConnect()
        VpnBridge.refresh()
        assertTrue(OtherApps.waitFor { VpnBridge.phase == VpnPhase.On })
        assertEquals("vpn-home.example", VpnBridge.detail)
    }

    @Test fun connectAsksTheVpnApp() {
        // Built here because the connect is expected to start an activity, which
        // shadowOf(activity) then records.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        VpnBridge.refresh()
        assertTrue(OtherApps.waitFor { VpnBridge.phase == VpnPhase.Off })
        // Without the owner's consent the VPN app asks for its connect screen, which the browser opens.
        VpnBridge.connect(openAppIfNeeded = true)
        assertTrue(OtherApps.waitFor { !VpnBridge.working })
        val open = shadowOf(activity).nextStartedActivity
        assertEquals("keelvpn://connect", open.dataString)
        assertEquals(KeelVpn.PKG, open.`package`)
        // ConnectActivity is set up with that same intent before the refresh that is expected to
        // read On.
        Robolectric.buildActivity(ConnectActivity::class.java, open).setup()
        VpnBridge.refresh()
        assertTrue(OtherApps.waitFor { VpnBridge.phase == VpnPhase.On })
        // Connecting again goes straight through.
        VpnBridge.disconnect()
        assertTrue(OtherApps.waitFor { VpnBridge.phase == VpnPhase.Off })
        VpnBridge.connect(openAppIfNeeded = true)
        assertTrue(OtherApps.waitFor { !VpnBridge.working && VpnBridge.phase == VpnPhase.On })
    }
}
