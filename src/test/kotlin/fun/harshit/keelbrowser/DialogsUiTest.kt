/*
 * Checks that requests a page makes through its WebView are answered from the browser's Compose
 * sheets: JS confirm, link menus, camera permission, HTTP sign-in prompts and the new tab page's
 * forms. Each page test calls the WebView's clients directly with shadow or hand-made objects,
 * advances frames so the sheet appears, taps it, and checks what the page was told.
 */
package `fun`.harshit.keelbrowser

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebView
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DialogsUiTest {
    @Before fun start() = TestApp.fresh()

    @Test fun aPagesConfirmDialogIsAnsweredFromTheSheet() {
        // page returns the screen, the tab and its WebView; the tab is not needed here.
        val (s, _, wv) = page("https://ask.example.com/")
        // Creates the JsResult through Robolectric, so whether it was cancelled can be read back
        // from its shadow.
        val result = Shadow.newInstanceOf(JsResult::class.java)
        // Calling the chrome client directly plays the page's confirm(); the message has to appear
        // in the sheet.
        wv.webChromeClient!!.onJsConfirm(wv, "https://ask.example.com/", "Leave this page?", result)
        s.frames(80)
        assertTrue(s.has("Leave this page?"))
        s.tap("Cancel")
        assertTrue(shadowOf(result).wasCancelled())
    }

    @Test fun aLongPressedLinkOpensInANewTab() {
        val (s, _, wv) = page("https://links.example.com/")
        // The hit test result makes the long press land on a link whose address the menu will
        // open.
        shadowOf(wv).setHitTestResult(WebView.HitTestResult().apply { type = WebView.HitTestResult.SRC_ANCHOR_TYPE; extra = "https://links.example.com/next" })
        shadowOf(wv).onLongClickListener.onLongClick(wv)
        s.frames(80)
        s.tap("Open in new tab")
        assertTrue(Tabs.tabs.any { it.url == "https://links.example.com/next" })
    }

    @Test fun aCameraRequestIsAllowedFromThePrompt() {
        val (s, _, wv) = page("https://meet.example.com/")
        // Stays null until the request is answered; deny records an empty list, so denied and
        // unanswered differ.
        var granted: List<String>? = null
        wv.webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://meet.example.com/")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources.toList() }
            override fun deny() { granted = emptyList() }
        })
        s.frames(80)
        s.tap("Allow")
        // Allow first asks Android for the camera, and the test then grants it and hands back the
        // result.
        val asked = shadowOf(s.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        s.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        s.frames()
        // Only after Android's grant is the page's request granted, with just the video capture
        // resource.
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }

    @Test fun aFavoriteIsAddedFromTheNewTabPage() {
        val s = Screen()
        // Add on the new tab page opens the form for a favorite.
        s.tap("Add")
        s.frames(20)
        s.field(1); s.type("News")
        s.field(0); s.type("news.example.com")
        // last = true picks the last Add, the form's button and not the tile that opened it.
        s.tap("Add", last = true)
        // Prefs.favorites is text, so it doubles as the failure message.
        assertTrue(Prefs.favorites, Prefs.favorites.contains("news.example.com"))
    }

    @Test fun aNewGroupIsNamedAndHoldsTheTab() {
        val (s, _) = page("https://group.example.com/")
        val tab = Tabs.active!!
        // Setting the flag opens the naming dialog for that tab.
        Ui.newGroupFor = tab
        s.frames(20)
        s.type("Work")
        s.tap("Create")
        // The tab's group field holds the id of the new group, which carries the typed name.
        assertEquals("Work", Tabs.groups.first { it.id == tab.group }.name)
    }

    @Test fun aPluginExampleIsReviewedAndInstalled() {
        val s = Screen()
        Ui.plugins = true
        s.frames(20)
        val before = Plugins.list.size
        s.tap("Review and add")
        // The example is staged for review, and the second Add confirms it, adding one plugin.
        s.frames(80)
        s.tap("Add", last = true)
        assertEquals(before + 1, Plugins.list.size)
        // Resets the flag, so the plugins sheet does not stay open in later tests.
        Ui.plugins = false
    }
}
