package `fun`.harshit.keelbrowser.ui

import android.net.ConnectivityManager
import android.net.Network
import `fun`.harshit.keelbrowser.BrowserEnv
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device has a network, kept by a ConnectivityManager default-network callback that is
 * registered on first use. Without a ConnectivityManager it stays online.
 */
object Connectivity {
    private val up = MutableStateFlow(true)
    private val down = MutableStateFlow(false)
    private var started = false

    val online: StateFlow<Boolean> get() = up.also { start() }
    val offline: StateFlow<Boolean> get() = down.also { start() }

    @Synchronized
    private fun start() {
        if (started) return
        started = true
        runCatching {
            val cm = BrowserEnv.app.getSystemService(ConnectivityManager::class.java) ?: return
            set(cm.activeNetwork != null)
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = set(true)
                override fun onLost(network: Network) = set(false)
            })
        }
    }

    private fun set(on: Boolean) {
        up.value = on
        down.value = !on
    }
}
