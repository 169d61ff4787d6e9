/*
 * Robolectric UI tests of MainActivity. The compose clock moves only inside settle, which waits
 * for idle, advances 2 seconds and waits again, so each click is followed by one fixed step. Route
 * tests go through the add dialog and read the Room table through the DAO Flow's first emission.
 * StartStop is tested by mounting it alone with recording callbacks.
 */
package com.brilerix.punchnet

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.brilerix.punchnet.data.AppDatabase
import com.brilerix.punchnet.data.RouteItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun driveClockByHand() {
        // With autoAdvance off, animations and delays progress only in settle steps, so timing is
        // the same on every run.
        rule.mainClock.autoAdvance = false
        rule.settle()
    }

    private fun click(text: String) {
        rule.onNodeWithText(text).performClick(); rule.settle()
    }

    /**
     * first() takes the table's current contents once; runBlocking is needed because the test
     * thread is not a coroutine.
     */
    private fun storedRoutes(): List<RouteItem> = runBlocking { AppDatabase.getDatabase(app).routeDao().getAll().first() }

    private fun addRoute(cidr: String, gw: String) {
        click("+添加")
        // Text fields are picked by order among the nodes that accept text: the first takes the
        // CIDR, the second the gateway.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(cidr)
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(gw)
        rule.settle()
        click("添加")
    }

    /**
     * The database write is asynchronous, so this polls for up to 20 seconds. runCatching turns a
     * failed display assertion into null, which makes await retry after another settle.
     */
    private fun awaitText(text: String) = await(what = text) {
        rule.settle()
        runCatching { rule.onNodeWithText(text).assertIsDisplayed() }.getOrNull()
    }

    @Test
    fun opensOnHomeWithThreeTabs() {
        rule.onNodeWithContentDescription("logo").assertIsDisplayed()
        rule.onNodeWithText("Connecting the Infinite").assertIsDisplayed()
        rule.onNodeWithText("启动").assertExists()
        listOf("Main", "Routes", "Profile").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    }

    @Test
    fun tabsNavigate() {
        click("Routes")
        rule.onNodeWithText("路由设置").assertIsDisplayed()
        click("Profile")
        rule.onNodeWithText("我的").assertIsDisplayed()
        click("Main")
        rule.onNodeWithText("Connecting the Infinite").assertIsDisplayed()
    }

    @Test
    fun routesAreAddedListedAndDeleted() {
        click("Routes")
        addRoute("10.1.0.0/16", "10.0.0.1")
        awaitText("10.1.0.0/16")
        rule.onNodeWithText("10.0.0.1").assertIsDisplayed()
        addRoute("10.2.3.4", "10.0.0.1")
        awaitText("10.2.3.4/32")
        assertEquals(listOf(0x0A010000 to 0xFFFF0000.toInt(), 0x0A020304 to -1), storedRoutes().map { it.net_ip to it.mask_ip })

        // A prefix of 40 is over 32, so it is rejected with a toast and the table keeps its two
        // rows.
        addRoute("10.3.0.0/40", "10.0.0.1")
        assertEquals("数据解析出错", ShadowToast.getTextOfLatestToast())
        assertEquals(2, storedRoutes().size)

        rule.onAllNodesWithContentDescription("delete route")[0].performClick()
        await(what = "deletion") { storedRoutes().takeIf { it.size == 1 } }
        assertEquals(0x0A020304, storedRoutes().single().net_ip)
    }

    @Test
    fun startStopAlternatesItsCallbacksAndLabel() {
        val calls = mutableListOf<String>()
        rule.runOnUiThread {
            // Replaces the activity's content with StartStop alone, so the toggle is tested
            // without the service.
            rule.activity.setContent { StartStop(R.string.start_vpn, R.string.stop_vpn, { calls += "start" }, { calls += "stop" }) }
        }
        rule.settle()
        click("启动")
        rule.onNodeWithText("停止").assertExists()
        click("停止")
        click("启动")
        // Each click runs only the callback for the label shown, so the calls alternate and the
        // third click leaves the stop label showing.
        assertEquals(listOf("start", "stop", "start"), calls)
        rule.onNodeWithText("停止").assertExists()
    }
}
