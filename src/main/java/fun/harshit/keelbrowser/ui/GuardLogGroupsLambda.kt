package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.ListItem as ListRow
import `fun`.harshit.keelbrowser.guard.BlockHost
import `fun`.harshit.keelbrowser.guard.BlockType
import `fun`.harshit.keelbrowser.guard.LogEntry
import java.text.DateFormat
import java.util.Date

/**
 * Rows of the guard log. An entry is only tappable when {@code onPick} is set, the entry is
 * not an app block and a host to block can be suggested for it.
 */
class GuardLogGroupsLambda(
    private val items: List<LogEntry>,
    private val onPick: ((LogEntry) -> Unit)?,
    private val format: DateFormat,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        items.forEachIndexed { index, entry ->
            val type = BlockType.of(entry.type)
            // This stays null when onPick is unset, the entry is an app block, or no host can be
            // suggested. The row is then disabled and ignores taps.
            val open = onPick?.let { pick ->
                if (type != BlockType.App && BlockHost.suggest(entry.host) != null) {
                    { pick(entry) }
                } else null
            }
            // A blank host shows as "unknown". Tile colours cycle through seven tones by position,
            // so index 9 uses tone 2.
            ListRow(
                entry.host.ifBlank { "unknown" },
                subtitle = "${type.label} - ${format.format(Date(entry.ts))}",
                leading = tile(blockTypeIcon(type), tileColor(index % 7)),
                enabled = open != null,
                onClick = open,
            )
        }
    }
}
