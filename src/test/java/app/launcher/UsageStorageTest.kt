package app.launcher

import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class UsageStorageTest {
    // Room refuses queries on the main thread; the jobs run theirs on the IO dispatcher.
    private fun <T> onIo(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    /** A fresh install opens the database at version 49; a recorded launch is read back after the database is opened anew. */
    @Test
    fun launchIsRecordedAndReadBackAfterReopening() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val component = LauncherApplication.getAppComponent(activity)
        assertEquals(49, onIo { component.database.openHelper.writableDatabase.version })
        // An app as the apps table holds it (no app is installed under Robolectric).
        val item = EditableDetailsItem(component, LookupResult().apply {
            packageName = "com.example.mail"; className = "com.example.mail.Inbox"; sortKey = 7; label = "Mail"
        })
        val before = System.currentTimeMillis()
        component.usageTracker.onItemLaunched(component, item, null)
        while (onIo { component.database.usage().between(before, Long.MAX_VALUE) }.isEmpty()) Thread.sleep(10)
        component.database.close()

        val reopened = (DatabaseLoader(activity, null).invokeSuspend(Unit) as DatabaseRepository).database
        val launches = onIo { reopened.usage().between(before, Long.MAX_VALUE) }
        assertEquals(item.key.subId, launches.single().key.subId)
        reopened.close()
    }
}
