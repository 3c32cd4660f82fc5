package `fun`.harshit.keelbrowser

import org.robolectric.RuntimeEnvironment
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test fun appStartsWithOneBlankTab() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is KeelBrowserApp)
        assertEquals(1, Tabs.tabs.size)
    }
}
