/*
 * Draws two single-line text fields whose values live in state holders the caller owns. Each edit
 * writes the new text straight back into user or pass, so the caller can read them at any time.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.AppTextField
import app.ui.Spacing as InsetDimens

/** User name and password fields of the sign-in dialog. */
class AuthDialog3(val user: MutableState<String>, val pass: MutableState<String>) {
    @Composable
    operator fun invoke() {
        AppTextField(
            value = user.value,
            onValueChange = { user.value = it },
            label = "User name",
            singleLine = true,
        )
        // Top padding of InsetDimens.insetB spaces this field below the user name field.
        AppTextField(
            value = pass.value,
            onValueChange = { pass.value = it },
            modifier = Modifier.padding(top = InsetDimens.insetB),
            label = "Password",
            singleLine = true,
            password = true,
        )
    }
}
