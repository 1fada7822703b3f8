package ui.dependents

import app.core.data.remote.api.member.model.MemberDefinedIndividual
import app.core.data.remote.api.member.model.MemberDependent
import app.main.AccountTypes.ValidationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The dependents form's mapping of the server's records and its save rule. */
class MemberUtilsTest {
    @Test
    fun aServerRecordBecomesAFormEntryThatSavesOnlyWhenComplete() {
        // This dependent record is complete except for its empty gender.
        val record = MemberDefinedIndividual(
            memberDefinedIndividualId = 7, firstName = "Riley", lastName = "Lee", relationship = "Child",
            dateOfBirth = "2015-05-01T00:00:00", memberId = "100245",
            memberDefinedIndividualAsDependent = MemberDependent(memberDefinedIndividualAsDependentId = 3, gender = "", dependentId = "D-2")
        )
        // The id widens to Long, and dependentId and memberId are taken from the record. Having a
        // dependent part makes the entry a dependent and not an authorized user.
        val info = listOf(record).toMemberInfos().single()
        assertEquals(7L, info.memberDefinedIndividualId)
        assertEquals("D-2", info.dependentId)
        assertEquals("100245", info.memberId)
        assertEquals(true, info.isDependent)
        assertEquals(false, info.isAuthorizedUser)

        // A dependent needs a gender before it can be saved.
        assertEquals(ValidationResult.VALIDATED_FAILED, MemberUtils.validateMember(info))
        // hasMissingFields agrees with validateMember for the same entry.
        assertTrue(hasMissingFields(info))
        // Only the gender differs between the failing entry and the passing one.
        val complete = info.copy(gender = "Female")
        assertEquals(ValidationResult.VALIDATED_PASSED, MemberUtils.validateMember(complete))
        assertFalse(hasMissingFields(complete))
    }
}
