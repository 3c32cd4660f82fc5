package `fun`.harshit.keelbrowser.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that looks up the current status of the downloads with the given [ids]. */
internal fun DownloadsListStatusCoroutine(
    ctx: Context,
    ids: List<Long>,
): suspend CoroutineScope.() -> Map<Long, DlState> = {
    queryStatus(ctx, ids)
}
