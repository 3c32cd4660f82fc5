/*
 * Holds a subject, a payload and a kind, so list rows, dialogs and sheets can fire a handler with
 * no arguments. Examples are reopening a closed tab, removing a bookmark or plugin, picking a log
 * entry or settings category, toggling a group filter, or sharing tabs. Both values are untyped
 * and cast per case. Which value a handler wants first differs from case to case, so the slot a
 * creator uses for each value must match the case it names. Most cases put the acted-on item in
 * subject, but several put it in payload.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

import app.ui.P1_2;
import app.ui.d2;

import android.content.Context;

import fun.harshit.keelbrowser.data.Bookmark;
import fun.harshit.keelbrowser.data.ClearSpec;
import fun.harshit.keelbrowser.data.HistoryItem;
import fun.harshit.keelbrowser.data.Shortcut;
import fun.harshit.keelbrowser.guard.BlockedEntry;
import fun.harshit.keelbrowser.guard.LogEntry;
import fun.harshit.keelbrowser.plugins.Plugin;
import fun.harshit.keelbrowser.tabs.JsPrompt;
import fun.harshit.keelbrowser.tabs.SavedTab;
import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.tabs.TabGroup;
import fun.harshit.keelbrowser.theme.ThemeMode;
import fun.harshit.keelbrowser.web.PasskeyHint;
import fun.harshit.keelbrowser.web.ReaderDoc;
import fun.harshit.keelbrowser.web.SavedPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// No-argument callback holding two captured values; kind selects the target handler.
public final class CapturedCallback implements r2.a_2 {
    /**
     * Fixed at construction; cases 0 to 26 are explicit, and any other value runs the
     * share-selected-tabs default.
     */
    public final int kind;
    public final Object subject;
    public final Object payload;

    /**
     * The argument order is subject, kind, payload, with kind in the middle, unlike CapturedAction
     * where it comes last.
     */
    public CapturedCallback(Object subject, int kind, Object payload) {
        this.kind = kind;
        this.subject = subject;
        this.payload = payload;
    }

    /**
     * Reserved for the allow action. Kind is forced to 8, and case 8 reads subject as the
     * BlockedEntry and payload as the follow-up action. It then passes them to dismissAndAllow in
     * the order action, entry.
     */
    public CapturedCallback(r2.a_2 onConfirm, BlockedEntry entry) {
        this.kind = 8;
        this.payload = onConfirm;
        this.subject = entry;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // The handler takes the paused state first and the entry second, the reverse of the
            // slot order.
            case 0: {
                BlockedEntry entry = (BlockedEntry) this.subject;
                f0_2 paused = (f0_2) this.payload;
                return BlockedSitesUiKt$BlockedSitesScreen$2$2$1.togglePauseEntry(paused, entry);
            }
            // Payload carries the destination group and subject carries the set of tab ids; the
            // handler receives them as ids, group.
            case 1: {
                TabGroup group = (TabGroup) this.payload;
                Set ids = (Set) this.subject;
                return DialogsKt$Dialogs$10$2$1.onMoveToGroup(ids, group);
            }
            // Here the tag string sits in subject and the chosen ThemeMode in payload.
            case 2: {
                ThemeMode it = (ThemeMode) this.payload;
                String tag = (String) this.subject;
                return DialogsKt$ThemeSheet$1$1$1$1.applyThemeMode(tag, it);
            }
            case 3: {
                ClearSpec spec = (ClearSpec) this.subject;
                r2.a_2 onDone = (r2.a_2) this.payload;
                return ExtraUiKt$ClearDataDialog$1$3.clearAndDismiss(spec, onDone);
            }
            case 4: {
                SavedTab st = (SavedTab) this.subject;
                r2.a_2 onClose = (r2.a_2) this.payload;
                return ExtraUiKt$ClosedTabsSheet$1$1.reopenAndDismiss(st, onClose);
            }
            case 5: {
                PasskeyHint hint = (PasskeyHint) this.subject;
                Tab tab = (Tab) this.payload;
                return ExtraUiKt$PasskeyBanner$1$2.rememberChoice(hint, tab);
            }
            case 6: {
                B.D_2 scope = (B.D_2) this.subject;
                Context ctx = (Context) this.payload;
                return ExtraUiKt$PermissionAuditScreen$1$1$1.openAppSettings(scope, ctx);
            }
            case 7: {
                SavedPage pg = (SavedPage) this.subject;
                r2.a_2 onOpen = (r2.a_2) this.payload;
                return ExtraUiKt$SavedScreen$1$2$1.openSavedPage(pg, onOpen);
            }
            case 8: {
                BlockedEntry entry = (BlockedEntry) this.subject;
                r2.a_2 then = (r2.a_2) this.payload;
                return GuardUiKt$BlockSiteGroup$1.dismissAndAllow(then, entry);
            }
            // The callback is in subject and the log entry in payload, so a creator must store the
            // picker as the subject.
            case 9: {
                LogEntry e = (LogEntry) this.payload;
                r2.c_2 onPick = (r2.c_2) this.subject;
                return GuardUiKt$GuardLogGroups$1.pickEntry(onPick, e);
            }
            // As in case 9, the dismiss action is the subject and the tile is the payload.
            case 10: {
                MenuTile tile = (MenuTile) this.payload;
                r2.a_2 onDismiss = (r2.a_2) this.subject;
                return MenuSheetKt$TileGroup$3.runTile(onDismiss, tile);
            }
            case 11: {
                Bookmark bm = (Bookmark) this.subject;
                r2.a_2 onClose = (r2.a_2) this.payload;
                return PanelsKt$BookmarksList$3$2$1.openBookmarkInTab(bm, onClose);
            }
            case 12: {
                Bookmark bm = (Bookmark) this.subject;
                d2 callbacks = (d2) this.payload;
                return PanelsKt$BookmarksList$3$2$1$1$2.removeBookmarkWithSnack(bm, callbacks);
            }
            case 13: {
                HistoryItem h = (HistoryItem) this.subject;
                r2.a_2 onClose = (r2.a_2) this.payload;
                return PanelsKt$HistoryList$2$2$1.openHistoryItem(h, onClose);
            }
            // The menu state is in payload and the multi-instance value in subject; closeMenuThen
            // takes the subject first.
            case 14: {
                P1_2 menu = (P1_2) this.payload;
                app.ui.O0_2 multiInstance = (app.ui.O0_2) this.subject;
                return PanelsKt$TabCardBody$2$1$4$1.closeMenuThen(multiInstance, menu);
            }
            case 15: {
                Tab p = (Tab) this.subject;
                r2.a_2 onToggle = (r2.a_2) this.payload;
                return PanelsKt$TabCardFront$2.toggleSelected(p, onToggle);
            }
            case 16: {
                Plugin p = (Plugin) this.subject;
                String host = (String) this.payload;
                return PluginsUiKt$PluginDetailSheet$1$5$1$1.resetOnSite(p, host);
            }
            case 17: {
                Plugin p = (Plugin) this.subject;
                f0_2 open = (f0_2) this.payload;
                return PluginsUiKt$PluginsScreen$1$1$2.selectPlugin(p, open);
            }
            case 18: {
                Plugin p = (Plugin) this.subject;
                d2 callbacks = (d2) this.payload;
                return PluginsUiKt$PluginsScreen$1$1$2$1$2.removePlugin(p, callbacks);
            }
            // The category travels as payload and the picker callback as subject.
            case 19: {
                SettingsCat cat = (SettingsCat) this.payload;
                r2.c_2 onPick = (r2.c_2) this.subject;
                return SettingsUiKt$CategoryList$1$1.pickCategory(onPick, cat);
            }
            // The shortcut list lives in subject and the shortcut to drop in payload.
            // CapturedAction's default case reads a comparable pair from different slots.
            case 20: {
                Shortcut target = (Shortcut) this.payload;
                List shortcuts = (List) this.subject;
                return SettingsUiKt$SearchPage$2$2$1.removeShortcut(shortcuts, target);
            }
            // A null subject survives the Integer cast and reaches toggleGroupFilter as null.
            case 21: {
                TabGroup g = (TabGroup) this.payload;
                Integer currentFilter = (Integer) this.subject;
                return TabSwitcherKt$TabSwitcher$4$1$4.toggleGroupFilter(currentFilter, g);
            }
            case 22: {
                Context ctx = (Context) this.subject;
                ReaderDoc doc = (ReaderDoc) this.payload;
                return BrowserPartsKt.toggleSpeech(ctx, doc);
            }
            case 23: {
                l0.h_2 focusRef = (l0.h_2) this.subject;
                f0_2 editingOmnibox = (f0_2) this.payload;
                return BrowserRootKt.clearFocus(focusRef, editingOmnibox);
            }
            case 24: {
                Context ctx = (Context) this.subject;
                String url = (String) this.payload;
                return DialogsKt.sendInstagram(ctx, url);
            }
            case 25: {
                JsPrompt prompt = (JsPrompt) this.subject;
                f0_2 value = (f0_2) this.payload;
                return DialogsKt.confirmJsPrompt(prompt, value);
            }
            // Any List is accepted here, whereas the default case below needs an ArrayList.
            case 26: {
                Context ctx = (Context) this.subject;
                List frontTabs = (List) this.payload;
                return TabSwitcherKt.shareTabsAction(ctx, frontTabs);
            }
            // Covers kind 27 and any other unlisted value. The payload must be an ArrayList
            // specifically, so another List implementation fails this cast.
            default: {
                Context ctx = (Context) this.subject;
                ArrayList urls = (ArrayList) this.payload;
                return TabSwitcherKt.shareSelectedTabs(ctx, urls);
            }
        }
    }
}
