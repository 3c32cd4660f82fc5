/*
 * Edits the translation target language: every keystroke updates the shared state, but Prefs gets
 * the trimmed code only when Url.validLang accepts it, and the field flags itself invalid with a
 * hint otherwise.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.AppTextField as TextEntry
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Url

/** The target-language field; only valid codes are saved, the field shows it as invalid until then. */
object TranslateLangField {
    @Composable
    fun Render(scope: ColumnScope, lang: MutableState<String>) {
        // Remembered without keys, so it keeps the first lang state it saw; the field shows
        // whatever is typed even when it is not saved.
        val onLang = remember {
            { code: String ->
                lang.value = code
                if (Url.validLang(code)) {
                    Prefs.translateLang = code.trim()
                }
            }
        }

        TextEntry(
            lang.value,
            onLang,
            Modifier.fillMaxWidth(),
            "Translate pages into (language code)",
            singleLine = true,
            isError = !Url.validLang(lang.value),
            supportingText = if (Url.validLang(lang.value)) null else "Use a code such as en, hi or pt-BR",
        )
    }
}
