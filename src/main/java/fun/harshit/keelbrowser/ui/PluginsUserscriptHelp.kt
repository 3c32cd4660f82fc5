/*
 * Shows two muted paragraphs on the plugin formats: userscripts with a metadata header and a fixed
 * set of GM_ functions, and JSON content rules that cannot run JavaScript.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppTheme as Palette
import app.ui.Env

@Composable
fun ColumnScope.PluginsUserscriptHelp() {
    // The concatenated literals form one string and show as a single paragraph.
    Text(
        "Userscript: a // ==UserScript== header with @name and at least one @match " +
                "(for example *://*.example.com/*), optionally @run-at document-start, " +
                "document-end or document-idle and @noframes, then your JavaScript. " +
                "GM_addStyle, GM_getValue, GM_setValue, GM_deleteValue, GM_listValues, GM_log " +
                "and GM_info are available; @require and cross-site requests are not."
    , color = Palette.colors().muted, style = Env.typography().body)
    // The quotes are escaped, so the sample JSON is shown with its double quotes.
    Text(
        "Content rules: JSON like {\"keel_plugin\":1,\"name\":\"My rules\",\"match\":[\"*://*.example.com/*\"]," +
                "\"hide\":[\".popup\"],\"css\":\"body{font-size:110%}\",\"block_hosts\":[\"ads.example.net\"]}." +
                " It cannot run JavaScript."
    , color = Palette.colors().muted, style = Env.typography().body)
}
