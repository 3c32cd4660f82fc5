/*
 * Compose dialogs, sheets and screens for browser extras read shared state straight from the Tabs,
 * BrowserData, Offline, Prefs and MediaLogic objects rather than taking it as parameters. The auth
 * dialog and the passkey banner close by writing null back into that shared state, so they vanish
 * on the next recomposition. Local choices live in remembered mutable state and are passed down to
 * helper builders, whose returned lambdas are invoked at once inside each group. Lists are derived
 * fresh on every recomposition, filtered and ordered, before they are drawn.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.ui.AppIcons.close as CloseIcon
import app.ui.Spacing.large as EdgePadding
import app.ui.EmptyState
import app.ui.AppIcons.history as HistoryIcon
import app.ui.InfoCard as KDialog
import app.ui.AppIcon as KIcon
import app.ui.AppIconButton as KIconButton
import app.ui.LargeTitleScaffold as KPage
import app.ui.AppIcons.key as KeyIcon
import app.ui.AppIcons.savedPages as SavedIcon
import app.ui.Spacing.small as Spacing
import app.ui.AppTheme.current as appTheme
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.ClearRange
import `fun`.harshit.keelbrowser.data.ClearSpec
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.media.MediaLogic
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.PasskeyLogic
import java.text.DateFormat

@Composable
fun AuthDialog() {
  // The dialog exists only while Tabs.authPrompt is set; returning early draws nothing.
  val pending = Tabs.authPrompt ?: return
  // Keyed on the pending prompt, so a new prompt starts with empty fields instead of text typed
  // for an earlier site.
  val name = remember(pending) { mutableStateOf("") }
  val secret = remember(pending) { mutableStateOf("") }
  // Over plain HTTP the details travel unencrypted, so the message warns about it.
  val plain = Tabs.active?.url?.let { Url.isHttp(it) } ?: false
  // Both buttons settle the handler first (cancel or proceed) and then clear Tabs.authPrompt, so
  // no prompt is left waiting. The encryption warning looks at the active tab's URL, not the
  // prompt. With realm "Admin" the message opens "The site says: Admin. ", and a blank or null
  // realm adds nothing.
  KDialog(
    title = "Sign in to ${pending.host}",
    onDismiss = {
      pending.handler.cancel()
      Tabs.authPrompt = null
    },
    confirmText = "Sign in",
    onConfirm = {
      pending.handler.proceed(name.value, secret.value)
      Tabs.authPrompt = null
    },
    message = (if (!pending.realm.isNullOrBlank()) "The site says: ${pending.realm}. " else "") +
      "Your details go to this site only and are not saved." +
      if (plain) " This connection is not encrypted, so others on the network could read them." else ""
  ) {
    AuthDialog3(name, secret)()
  }
}

/**
 * Clear browsing data for a chosen time range. When the range cannot apply to
 * everything selected, the sheet says so.
 */
@Composable
fun ClearDataDialog(onDismiss: () -> Unit) {
  // Not keyed, so the toggles keep their values across recompositions while the sheet stays open;
  // downloads start unchecked.
  val doHistory = remember { mutableStateOf(true) }
  val doCookies = remember { mutableStateOf(true) }
  val doSite = remember { mutableStateOf(true) }
  val doCache = remember { mutableStateOf(true) }
  val doDownloads = remember { mutableStateOf(false) }
  val range = remember { mutableStateOf(ClearRange.All) }

  // Rebuilt on every recomposition from the current toggles and range, so the footer and the clear
  // action both see the latest choices.
  val spec = ClearSpec(
    doHistory.value, doCookies.value, doSite.value,
    doCache.value, doDownloads.value, range.value
  )

  KSheet("Clear browsing data", onDismiss, true, false) {
    // The footer text appears only when spec.rangeIgnored is true; otherwise the group has no
    // footer.
    SGroup(header = "Time range",
      footer = if (spec.rangeIgnored)
        "Cookies, site data and cache cannot be cleared for a time range: they are cleared completely."
      else null) {
      ClearDataDialog1(range)()
    }

    SGroup(header = "What to clear") {
      ClearDataDialog2(doHistory, doCookies, doSite, doCache, doDownloads)()
    }

    SGroup {
      // The action builder receives the whole spec and onDismiss, so it can clear and then close
      // the sheet.
      ClearDataDialog3(spec, onDismiss)()
    }
  }
}

/** Recently closed tabs, newest first, so each can be brought back. */
@Composable
fun ClosedTabsSheet(onDismiss: () -> Unit) {
  KSheet("Recently closed", onDismiss) {
    // toList takes a snapshot of the closed-tab store, and asReversed views that copy newest
    // first. With closures A then B, B is listed first.
    val closed = Tabs.recentlyClosed.toList().asReversed()

    if (closed.isEmpty()) {
      EmptyState(
        "No tabs closed lately",
        subtitle = "Tabs you close show up here so you can bring them back.",
        icon = HistoryIcon
      )
    } else {
      SGroup {
        ClosedTabsSheet1(closed, onDismiss)()
      }

      SGroup {
        ClosedTabsSheet2(onDismiss)()
      }
    }
  }
}

/** A banner for the "you can sign in without a password here" moment. */
@Composable
fun PasskeyBanner(tab: Tab) {
  // No hint means no banner; the dismiss button sets the hint to null, which hides it on the next
  // recomposition.
  val hint = tab.passkeyHint ?: return
  val ctx = LocalContext.current

  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(appTheme.surface)
      .padding(horizontal = EdgePadding, vertical = Spacing)
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(Spacing),
      verticalAlignment = Alignment.CenterVertically
    ) {
      KIcon(KeyIcon, null, tint = appTheme.accent)
      Text(PasskeyLogic.bannerText(hint), Modifier.weight(1f), style = appTheme.type.body)
      KIconButton({ tab.passkeyHint = null }, "Dismiss passkey hint", icon = CloseIcon, label = "Dismiss")
    }
    // FlowRow puts a button that does not fit on the next line.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing)) {
      PasskeyBanner1(ctx, hint, tab)()
    }
  }
}

/** Read-only list of the sites that hold at least one permission, sorted by host. */
@Composable
fun PermissionAuditScreen(onBack: () -> Unit) {
  val ctx = LocalContext.current

  // Sites with an empty permission set are dropped. The rest become host-to-site pairs sorted by
  // host string, so "a.com" comes before "b.com".
  val rows = BrowserData.sites
    .filterValues { it.perms.isNotEmpty() }
    .toList()
    .sortedBy { it.first }

  KPage("Site permissions", onClose = onBack) { padding ->
    SPage(padding.calculateTopPadding()) {
      PermissionAuditRows(this, rows, ctx)
    }
  }
}

// Each Android permission is checked against the app's own grant, so a site can hold a
// permission the system has since turned off.
internal fun granted(ctx: Context, permission: String) =
  ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

/** Pages saved for offline reading. */
@Composable
fun SavedScreen(onBack: () -> Unit) {
  // Remembered so the medium-style date formatter for the default locale is built once rather than
  // on every recomposition.
  val df = remember { DateFormat.getDateInstance(DateFormat.MEDIUM) }

  KPage("Saved pages", onClose = onBack) { padding ->
    if (Offline.pages.isEmpty()) {
      // The empty state is centred in the space below the top bar, using the scaffold's top
      // padding.
      Box(
        Modifier
          .fillMaxSize()
          .padding(top = padding.calculateTopPadding()),
        contentAlignment = Alignment.Center
      ) {
        EmptyState(
          "Nothing saved yet",
          subtitle = "Use Save page offline in the menu to read a page without a connection.",
          icon = SavedIcon
        )
      }
    } else {
      SPage(padding.calculateTopPadding()) {
        SavedPageGroup(this, df, onBack)
      }
    }
  }
}

@Composable
fun SiteExtras(host: String) {
  val site = BrowserData.site(host)
  // The background-audio answer is worked out from both the global preference and this site's own
  // setting before it is handed to the content builder.
  val bgAudio = MediaLogic.allowed(Prefs.bgAudio, site.bgAudio)

  SGroup(header = "Media and page behaviour") {
    SiteExtrasContent(site, bgAudio, host)()
  }
}

/** The per-page speed control. Opens at 1.0x each time. */
@Composable
fun SpeedSheet(tab: Tab, onDismiss: () -> Unit) {
  // Not keyed on the tab, so the rate resets to 1.0 whenever the sheet is opened again, whatever
  // speed the page is playing at.
  val rate = remember { mutableStateOf(1.0) }

  KSheet("Playback speed", onDismiss) {
    SpeedSheetBlockContent(tab, rate)()
  }
}
