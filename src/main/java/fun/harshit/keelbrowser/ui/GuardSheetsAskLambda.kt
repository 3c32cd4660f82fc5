/*
 * Renders the blocked-request sheet body for one BlockEngine.Ask. BlockAskContent gets the ask's
 * entry and host plus three callbacks, each passing that same ask to BlockEngine.answer with a
 * fixed choice string.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.guard.BlockEngine

// Content of the blocked-request sheet: answer once, keep the block, or unblock.
internal class GuardSheetsAskLambda(val ask: BlockEngine.Ask) {
	@Composable
	operator fun invoke(scope: ColumnScope) {
		BlockAskContent(ask.entry, ask.host,
				{ answerOnce(ask) },
				{ answerKeep(ask) },
				{ answerUnblock(ask) })
	}
}

/**
 * Only these three choice strings, "once", "keep" and "unblock", are sent from here.
 */
private fun answerOnce(ask: BlockEngine.Ask) = BlockEngine.answer(ask, "once")

private fun answerKeep(ask: BlockEngine.Ask) = BlockEngine.answer(ask, "keep")

private fun answerUnblock(ask: BlockEngine.Ask) = BlockEngine.answer(ask, "unblock")
