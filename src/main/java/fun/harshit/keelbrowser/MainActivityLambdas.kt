/*
 * Nests three composables: screenContent hosts panelContent, which renders rootContent, the
 * browser root.
 */
package `fun`.harshit.keelbrowser

import androidx.compose.runtime.Composable
import app.ui.BrowserDialogs
import app.ui.PanelLayouts
import `fun`.harshit.keelbrowser.ui.BrowserRoot

internal val rootContent = @Composable { BrowserRoot() }

internal val panelContent = @Composable { PanelLayouts.renderPanel(null, 0f, rootContent) }

internal val screenContent = @Composable { BrowserDialogs.hostContent(null, panelContent) }
