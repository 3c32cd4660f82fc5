package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.guard.Guard

/**
 * Sheet content asking whether a link may open an external app: once, always or never.
 */
class GuardSheetsLambda(
    private val ask: Guard.ExtAsk,
) {
    @Composable
    operator fun invoke() {
        // Each choice passes the same ask with one of three fixed answers: "once", "always" or
        // "never".
        ExternalAskContent(
            ask.label,
            ask.site,
            { Guard.answerExternal(ask, "once") },
            { Guard.answerExternal(ask, "always") },
            { Guard.answerExternal(ask, "never") },
        )
    }
}
