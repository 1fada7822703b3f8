package app.format

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UsStateLookupTest {

    @Test
    fun namesAndPostalCodesMapBothWays() {
        assertEquals("TX", UsStateLookup.getUsaStateCode("Texas"))
        assertEquals("District of Columbia", UsStateLookup.getUsaStateFromCode("DC"))
    }

    @Test
    fun unknownOrMissingValuesGiveNull() {
        // An unknown name and a null code both give null instead of throwing.
        assertNull(UsStateLookup.getUsaStateCode("Atlantis"))
        assertNull(UsStateLookup.getUsaStateFromCode(null))
    }
}
