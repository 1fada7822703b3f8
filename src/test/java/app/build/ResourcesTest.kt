package app.build

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ixvora.n739h8.nZDmA2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ResourcesTest {
    @Test
    fun appNameComesFromResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("Member", context.getString(R.string.app_name))
    }
}
