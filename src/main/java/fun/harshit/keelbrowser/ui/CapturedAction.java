/*
 * Holds up to three captured values and a kind, so a control can later run a handler with no
 * arguments. Examples are undoable removal of a blocked entry, tab-group creation, adding a custom
 * search engine, or removing a shortcut. The values are stored untyped in first, second and third,
 * and invoke casts them back according to kind. The constructor that filled the slots and the case
 * that reads them must therefore agree on which slot holds which type. A mismatch shows up only
 * when invoke runs, as a ClassCastException.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;
import U.k1_2;

import app.ui.d2;

import android.content.Context;

import fun.harshit.keelbrowser.data.DownloadRec;
import fun.harshit.keelbrowser.data.ReadingItem;
import fun.harshit.keelbrowser.data.Shortcut;
import fun.harshit.keelbrowser.guard.BlockedEntry;
import fun.harshit.keelbrowser.tabs.AuthPrompt;
import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.tabs.TabGroup;
import fun.harshit.keelbrowser.web.PasskeyHint;

import java.util.List;
import java.util.Set;

// No-argument callback holding three captured values; kind selects the target handler.
public final class CapturedAction implements r2.a_2 {
    public final int kind;
    /**
     * Which slot carries which meaning depends on kind; several cases read third before first.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The slots are crossed over here: the parameter named snack goes into third, and the
     * parameter named third goes into second. Cases 6 to 10 cast both second and third to f0_2,
     * which fits what this constructor stores.
     */
    public CapturedAction(Object subject, f0_2 snack, f0_2 third, int kind) {
        this.kind = kind;
        this.first = subject;
        this.third = snack;
        this.second = third;
    }

    /**
     * General form: slots are filled in parameter order, so subject, second and third land in
     * first, second and third unchanged.
     */
    public CapturedAction(Object subject, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = subject;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind at 11, storing key in third, show in first and alsoReload in second. Case 11 then
     * passes third as name, first as url and second as open, so the key argument becomes the
     * engine name.
     */
    public CapturedAction(f0_2 key, f0_2 show, f0_2 alsoReload) {
        this.kind = 11;
        this.third = key;
        this.first = show;
        this.second = alsoReload;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                BlockedEntry entry = (BlockedEntry) this.first;
                d2 callbacks = (d2) this.second;
                f0_2 snack = (f0_2) this.third;
                return BlockedSitesUiKt$BlockedSitesScreen$2$2$1.removeEntryWithUndo(entry, callbacks, snack);
            }
            case 1: {
                Context ctx = (Context) this.first;
                PasskeyHint hint = (PasskeyHint) this.second;
                Tab tab = (Tab) this.third;
                return ExtraUiKt$PasskeyBanner$1$2.openInChromeAndClear(ctx, hint, tab);
            }
            // Reads the slots out of order: third is the tab, first the follow-up action and
            // second the host.
            case 2: {
                Tab tab = (Tab) this.third;
                r2.a_2 then = (r2.a_2) this.first;
                String host = (String) this.second;
                return GuardUiKt$BlockSiteGroup$1.dismissAndBlock(tab, then, host);
            }
            // The host string is the first slot and the vault string the second; expanded holds
            // the toggle state.
            case 3: {
                String host = (String) this.first;
                String wideVault = (String) this.second;
                f0_2 expanded = (f0_2) this.third;
                return PanelsKt$BookmarksList$2$1$2.toggleSiteFilter(host, wideVault, expanded);
            }
            case 4: {
                DlState s = (DlState) this.first;
                r2.c_2 onOpen = (r2.c_2) this.second;
                DownloadRec d = (DownloadRec) this.third;
                return PanelsKt$DownloadsContent$2$2$1.openIfFinished(s, onOpen, d);
            }
            case 5: {
                ReadingItem it = (ReadingItem) this.first;
                r2.a_2 onClose = (r2.a_2) this.second;
                k1_2 slot = (k1_2) this.third;
                return PanelsKt$ReadingListPanel$2$2$1.openReadingItem(it, onClose, slot);
            }
            // Here third is the editing flag and second the lost-focus flag. A creator that stored
            // them the other way round would hand clearFocusAndFlag the two flags reversed.
            case 6: {
                l0.h_2 focusManager = (l0.h_2) this.first;
                f0_2 editingOmnibox = (f0_2) this.third;
                f0_2 omniboxLost = (f0_2) this.second;
                return BrowserRootKt.clearFocusAndFlag(focusManager, editingOmnibox, omniboxLost);
            }
            // Cases 7 to 10 share the same pattern: the subject is in first, the text input in
            // third and its error holder in second.
            case 7: {
                Set selected = (Set) this.first;
                f0_2 nameInput = (f0_2) this.third;
                f0_2 nameError = (f0_2) this.second;
                return DialogsKt.groupSelectedTabs(selected, nameInput, nameError);
            }
            case 8: {
                TabGroup edit = (TabGroup) this.first;
                f0_2 nameInput = (f0_2) this.third;
                f0_2 nameError = (f0_2) this.second;
                return DialogsKt.saveGroupEdit(edit, nameInput, nameError);
            }
            case 9: {
                Tab pending = (Tab) this.first;
                f0_2 name = (f0_2) this.third;
                f0_2 newGroupPr = (f0_2) this.second;
                return DialogsKt.createNewGroup(pending, name, newGroupPr);
            }
            case 10: {
                AuthPrompt prompt = (AuthPrompt) this.first;
                f0_2 typed = (f0_2) this.third;
                f0_2 error = (f0_2) this.second;
                return ExtraUiKt.proceedAuth(prompt, typed, error);
            }
            case 11: {
                f0_2 name = (f0_2) this.third;
                f0_2 url = (f0_2) this.first;
                f0_2 open = (f0_2) this.second;
                return SettingsUiKt.addCustomEngine(name, url, open);
            }
            // The default covers kind 12 and any unlisted value. It passes the shortcut list as a
            // raw List, with no check on its element type.
            default: {
                Shortcut target = (Shortcut) this.first;
                List shortcuts = (List) this.second;
                f0_2 ops = (f0_2) this.third;
                return SettingsUiKt.removeShortcut(target, shortcuts, ops);
            }
        }
    }
}
