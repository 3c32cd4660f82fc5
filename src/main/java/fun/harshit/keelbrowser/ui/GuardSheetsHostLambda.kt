/*
 * Renders the host sheet body for one host. Blocklist.cover supplies the host of a covering entry,
 * or null when there is none, and both actions clear BlockEngine.hostSheet before changing the
 * rule.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.Blocklist

// Content of the host sheet: block the host, or allow it.
internal class GuardSheetsHostLambda(val host: String) {
	@Composable
	operator fun invoke(scope: ColumnScope) {
		val h = host
		val cover = Blocklist.cover(h)
		BlockHostContent(h, cover?.host,
				{ blocked -> blockHost(blocked) },
				{ allowHost(h) })
	}
}

/**
 * The host blocked is the value BlockHostContent hands back, which need not equal the sheet's
 * host.
 */
private fun blockHost(h: String) {
	// Cleared before userBlock, so the sheet state is reset even if the block call fails.
	BlockEngine.hostSheet = null;
	BlockEngine.userBlock(h)
}

private fun allowHost(h: String) {
	BlockEngine.hostSheet = null;
	BlockEngine.userAllow(h)
}
