/*
 * Calls the browser's tools content provider the way another app would: through call, with a
 * method name, a tool name and an args bundle. It checks that list and describe agree, and that
 * run opens tabs and answers malformed calls with a reason. It also checks that an agent tab is
 * steered only within the checks. A refused host pauses the agent, a paused agent refuses to act,
 * and a touch from the owner pauses it again.
 */
package `fun`.harshit.keelbrowser

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.Agent
import `fun`.harshit.keelbrowser.web.AgentMode
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolsProviderTest {
    private lateinit var provider: SuiteToolsProvider

    @Before fun start() {
        TestApp.fresh()
        // Registered under its authority after fresh, so each test gets a new provider over a
        // reset tab list.
        provider = Robolectric.setupContentProvider(SuiteToolsProvider::class.java, "com.example.keelbrowser.tools")
    }

    /**
     * Arguments go in as a JSON string under "args", and the reply comes back under "text".
     */
    private fun run(tool: String, args: String?) =
        provider.call("run", tool, Bundle().apply { putString("args", args) }).getString("text")!!

    @Test fun listAndDescribeAnswerTheCatalogue() {
        val names = provider.call("list", null, null).getStringArray("tools")!!.toList()
        assertTrue("browser_open" in names)
        val catalogue = JSONArray(provider.call("describe", null, null).getString("json"))
        // describe returns one JSON entry for each listed tool.
        assertEquals(names.size, catalogue.length())
        assertEquals("Unknown method x. Use run, list or describe.", provider.call("x", null, null).getString("text"))
    }

    @Test fun runOpensATabAndBadCallsAnswerWhy() {
        run("browser_open", """{"input":"https://example.com/tool"}""")
        assertTrue(Tabs.tabs.any { it.url == "https://example.com/tool" })
        // Errors come back as text replies, not exceptions. An unknown tool, args that are not an
        // object and a missing input key each get their own message.
        assertTrue(run("no_such_tool", "{}").startsWith("Unknown tool no_such_tool"))
        assertTrue(run("browser_open", "[1]").startsWith("Bad arguments for browser_open"))
        assertTrue(run("browser_open", "{}").startsWith("Missing argument input"))
    }

    @Test fun theAgentDrivesItsTabWithinTheSafetyChecks() {
        // Navigation needs an agent tab, which only browser_new_agent_tab makes.
        assertTrue(run("browser_navigate", """{"url":"https://shop.example.com/"}""").startsWith("No agent tab"))
        assertTrue(run("browser_new_agent_tab", """{"url":"https://shop.example.com/"}""").startsWith("Agent tab"))
        val t = Tabs.tabs.first { it.agent }
        // A checkout URL on a payment site is refused and moves the agent to PAUSED. The next
        // allowed URL is then also turned down until resume.
        assertTrue(run("browser_navigate", """{"url":"https://www.paypal.com/checkout"}""").startsWith("Refused"))
        assertEquals(AgentMode.PAUSED, Agent.mode)
        assertTrue(run("browser_navigate", """{"url":"https://shop.example.com/cart"}""").startsWith("Paused"))
        Agent.resume()
        assertTrue(run("browser_navigate", """{"url":"https://shop.example.com/cart"}""").startsWith("Navigating"))
        assertEquals("https://shop.example.com/cart", TestApp.lastLoaded(t))
        // Waits a few milliseconds so the touch below is stamped after the navigation.
        Thread.sleep(5)
        val wv = TestApp.view(t)
        val now = SystemClock.uptimeMillis()
        // An ACTION_DOWN on the agent's WebView counts as the owner touching it.
        wv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(run("browser_navigate", """{"url":"https://shop.example.com/"}""").startsWith("Paused: the owner touched"))
        Agent.stop()
    }
}
