// Stand-in for androidx.activity's ComponentActivity (an Android-only AAR): an Activity that is a LifecycleOwner
// (so lifecycleScope runs) and hands out result launchers that go through the Activity's own
// startActivityForResult / requestPermissions.
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class ComponentActivity : Activity(), LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = registry

    /** The composition that [setContent] made (no Android view hosts Compose here). */
    var scene: ImageComposeScene? = null

    class BackCallback(var enabled: Boolean, val handleOnBackPressed: () -> Unit)

    /** The BackHandlers in the composition, in the order they were added; the last enabled one takes a back press. */
    val backCallbacks = ArrayList<BackCallback>()

    @Deprecated("Routed to the BackHandlers")
    override fun onBackPressed() {
        backCallbacks.lastOrNull { it.enabled }?.handleOnBackPressed() ?: super.onBackPressed()
    }

    private val pending = HashMap<Int, (Int, Intent?) -> Unit>()
    private var nextCode = 0xA000

    fun <I, O> registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> {
        val code = nextCode++
        pending[code] = { resultCode, data -> callback.onActivityResult(contract.parseResult(resultCode, data)) }
        return object : ActivityResultLauncher<I>() {
            override fun launch(input: I) {
                val permissions = contract.permissionsOf(input)
                if (permissions != null) requestPermissions(permissions, code)
                else startActivityForResult(contract.createIntent(this@ComponentActivity, input), code)
            }
        }
    }

    @Deprecated("Routed to the launchers")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pending[requestCode]?.invoke(resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Routed to the launchers")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val data = Intent().putExtra(ActivityResultContract.EXTRA_PERMISSIONS, permissions)
            .putExtra(ActivityResultContract.EXTRA_GRANTS, grantResults)
        pending[requestCode]?.invoke(RESULT_OK, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        scene?.close()
        super.onDestroy()
    }
}

/** Draws behind the system bars: the window is laid out edge to edge. */
fun ComponentActivity.enableEdgeToEdge() {
    window.setDecorFitsSystemWindows(false)
}
