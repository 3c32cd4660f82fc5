package `fun`.harshit.keelbrowser

import android.os.Bundle
import `fun`.harshit.keelbrowser.tabs.Tabs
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
        provider = Robolectric.setupContentProvider(SuiteToolsProvider::class.java, "com.example.keelbrowser.tools")
    }

    private fun run(tool: String, args: String?) =
        provider.call("run", tool, Bundle().apply { putString("args", args) }).getString("text")!!

    @Test fun listAndDescribeAnswerTheCatalogue() {
        val names = provider.call("list", null, null).getStringArray("tools")!!.toList()
        assertTrue("browser_open" in names)
        val catalogue = JSONArray(provider.call("describe", null, null).getString("json"))
        assertEquals(names.size, catalogue.length())
        assertEquals("Unknown method x. Use run, list or describe.", provider.call("x", null, null).getString("text"))
    }

    @Test fun runOpensATabAndBadCallsAnswerWhy() {
        run("browser_open", """{"input":"https://example.com/tool"}""")
        assertTrue(Tabs.tabs.any { it.url == "https://example.com/tool" })
        assertTrue(run("no_such_tool", "{}").startsWith("Unknown tool no_such_tool"))
        assertTrue(run("browser_open", "[1]").startsWith("Bad arguments for browser_open"))
        assertTrue(run("browser_open", "{}").startsWith("Missing argument input"))
    }
}
