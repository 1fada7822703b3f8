package ui.investments

import app.main.AccountTypes.ServiceLevel
import org.junit.Assert.assertEquals
import org.junit.Test

class AllocationModelsTest {

    @Test
    fun bothSpellingsOfTheSelfDrivenServiceLevelCountAsSelfDriven() {
        // null counts as not self-driven, the same as GPS.
        val levels = listOf(ServiceLevel.SELF_DRIVEN.value, ServiceLevel.SELFDRIVEN.value, ServiceLevel.GPS.value, null)

        assertEquals(
            listOf(true, true, false, false),
            levels.map { AllocationModels.ViewState(serviceLevel = it).isSelfDriven() },
        )
    }
}
