// Stand-in member server (see BackendServer.kt): payment cards of the member and dependents (CardsApi):
// list, lock/unlock, activate, lost/stolen and replacement, new dependent card, former cards.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.random.Random

object CardRoutes {
    fun register(r: Routes, s: Store) {
        fun cards() = s.arr("cards")
        fun holders() = s.arr("cardHolders")

        r.get("api/card/v2/dependentCardAccountDetails/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            val dependents = holders().objects().map { h ->
                val mine = cards().objects().filter { it.str("HolderId") == h.str("DependentId") }
                val (closed, open) = mine.partition { it.get("Closed")?.asBoolean == true }
                h.deepCopy().apply {
                    add("Cards", jsonArrayOf(open.map { view(s, it) }))
                    add("CardDetails", jsonArrayOf(open.map { ref(s, it) }))
                    add("ClosedCardDetails", jsonArrayOf(closed.map { ref(s, it) }))
                    add("AvailableCards", s.arr("availableCards"))
                    addProperty("IsEligibleForCard", open.isEmpty() && get("IsEligibleForCard")?.asBoolean != false)
                    if (closed.isNotEmpty()) addProperty("LastCardClosedDate", closed.maxOf { it.str("ClosedDate") ?: "" })
                }
            }
            Reply.ok(jsonOf("Dependents" to jsonArrayOf(dependents), "AvailableCards" to s.arr("availableCards")))
        }
        r.post("api/card/v2/history") { c ->
            s.checkMember(c.s("classicMemberId"))
            Reply.ok(jsonOf("FormerCards" to jsonArrayOf(cards().objects().filter { it.get("Closed")?.asBoolean == true }.map {
                jsonOf("NameOnCard" to it.get("NameOnCard"), "SingleCardId" to it.get("SingleCardId"),
                    "PurseNames" to jsonArrayOf(s.arr(it, "PurseAccounts").objects().map { p -> p.get("PurseName") }),
                    "CardLast4" to it.get("CardLast4"), "StatusReasonType" to it.get("StatusReasonType"), "ExpirationDate" to it.get("ExpirationDate"),
                    "RequestedDate" to it.get("CardRequestedDate"), "MailedDate" to it.get("CardMailedDate"), "Image" to it.get("Image"))
            })))
        }
        r.post("api/card/v2/lockunlock") { c ->
            val card = s.need(cards(), c.s("CardId"), "CardId")
            if (card.get("Closed")?.asBoolean == true) return@post Reply.ok(jsonOf("CardDetails" to view(s, card), "ErrorCode" to "CardClosed", "IsSuccess" to false))
            val lock = c.b("IsLocked") ?: throw BadRequest("IsLocked")
            card.put("MemberLockedDate", if (lock) s.now() else null)
            card.put("StatusReasonType", if (lock) s.obj("cardRules").str("LockedReason") else null)
            card.put("LockedBy", if (lock) c.s("RequestedBy") else null)
            Reply.ok(jsonOf("CardDetails" to view(s, card), "ErrorCode" to "", "IsSuccess" to true))
        }
        r.post("api/card/v2/activate") { c ->
            val key = c.s("CardId", "SingleCardId", "cardLast4", "Last4", "LastFourDigits", "CardNumber")
            val card = cards().objects().firstOrNull { it.get("Closed")?.asBoolean != true &&
                (it.str("CardId") == key || it.str("SingleCardId") == key || (key != null && key.length >= 4 && it.str("CardLast4") == key.takeLast(4))) }
            val ok = card != null && card.str("ActivationDate").isNullOrEmpty()
            if (ok) card!!.addProperty("ActivationDate", s.now())
            Reply.ok(jsonOf("WasActivated" to ok))
        }
        r.post("api/card/v2/lost/{stateAbbr}") { c -> replace(s, c, c.s("lostCardReason"), "LostStatus") }
        r.post("api/card/v2/replace") { c -> replace(s, c, c.s("replaceCardReason"), "ReplacedStatus") }
        r.post("/api/card/v2/addDependent") { c ->
            s.checkMember(c.s("ClassicMemberId"))
            val first = c.s("FirstName") ?: throw BadRequest("FirstName")
            val last = c.s("LastName") ?: throw BadRequest("LastName")
            val holder = holders().objects().firstOrNull { it.str("FirstName").equals(first, true) && it.str("LastName").equals(last, true) }
                ?: jsonOf("DependentId" to s.nextId().toString(), "Name" to "$first $last", "FirstName" to first, "MiddleName" to c.s("MiddleName"),
                    "LastName" to last, "RelationshipCode" to c.s("Relationship"), "BirthDate" to c.s("Birthdate"), "IsEligibleForCard" to true,
                    "TaxEligible" to "true").also { holders().add(it) }
            if (cards().objects().any { it.str("HolderId") == holder.str("DependentId") && it.get("Closed")?.asBoolean != true })
                return@post Reply.error(409, "The dependent already has a card")
            val card = issue(s, holder.str("DependentId")!!, "${first.uppercase()} ${last.uppercase()}", c.s("CardAccountId"))
            Reply.ok(jsonOf("CardDetailsDto" to view(s, card)))
        }
    }

    private fun replace(s: Store, c: Call, reason: String?, status: String): Reply {
        val old = s.need(s.arr("cards"), c.s("singleCardId"), "SingleCardId")
        if (old.get("Closed")?.asBoolean == true) return Reply.error(409, "The card is already closed")
        old.addProperty("Closed", true)
        old.addProperty("ClosedDate", s.now())
        old.put("StatusReasonType", reason)
        old.put("StatusType", s.obj("cardRules").str(status))
        val card = issue(s, old.str("HolderId")!!, old.str("NameOnCard")!!, old.str("AccountId"))
        card.add("PurseAccounts", old.get("PurseAccounts").deepCopy())
        return Reply.ok(jsonOf("CardDetailsDto" to view(s, card)))
    }

    private fun issue(s: Store, holderId: String, name: String, accountId: String?): JsonObject {
        val id = s.nextId()
        val last4 = "%04d".format(Random.nextInt(10000))
        val card = jsonOf("CardId" to id, "SingleCardId" to "$id", "HolderId" to holderId, "AccountId" to (accountId ?: s.arr("cards").objects().firstOrNull()?.str("AccountId")),
            "NameOnCard" to name, "CardLast4" to last4, "StatusType" to s.obj("cardRules").str("NewCardStatus"),
            "CardIds" to jsonArrayOf(listOf(jsonOf("PlatformCardId" to "P$id", "SingleCardId" to "$id"))),
            "ExpirationDate" to java.time.LocalDate.now().plusYears(3).withDayOfMonth(1).atStartOfDay().toString(),
            "CardRequestedDate" to s.now(), "CardMailedDate" to null, "ActivationDate" to null,
            "PurseAccounts" to (s.arr("cards").objects().firstOrNull()?.get("PurseAccounts")?.deepCopy() ?: JsonArray()),
            "ShowExpiringMessage" to false, "MemberSupportPhoneNumber" to s.obj("support").str("Phone"), "StatusReasonType" to null,
            "ClassicEmployerId" to s.member.str("ClassicEmployerId"), "MemberLockedDate" to null)
        s.arr("cards").add(card)
        return card
    }

    private fun ref(s: Store, card: JsonObject) = jsonOf("Last4" to card.get("CardLast4"), "CardId" to card.get("CardId"),
        "ClassicMemberId" to s.member.get("ClassicMemberId"), "V5EmployerId" to s.member.get("V5EmployerId"),
        "V5EmployeeId" to s.member.get("V5EmployeeId"), "UserMakingChange" to s.member.get("Username"), "PlatformType" to card.get("PlatformType"))

    /** A card as the app's card classes read it: the PascalCase record plus the camelCase view of the same card. */
    fun view(s: Store, card: JsonObject): JsonObject = card.deepCopy().apply {
        val holder = s.find(s.arr("cardHolders"), card.str("HolderId"), "DependentId")
        remove("HolderId"); remove("Closed"); remove("ClosedDate"); remove("LockedBy")
        put("cardId", card.str("CardId")); put("accountId", card.str("AccountId"))
        put("purseAccountName", s.arr(card, "PurseAccounts").objects().joinToString(", ") { it.str("PurseName") ?: "" })
        put("number", card.str("CardLast4")); put("lastFourDigits", card.str("CardLast4"))
        put("dependentName", holder?.str("Name")); put("mailedDate", card.str("CardMailedDate"))
        put("creationDate", card.str("CardRequestedDate")); put("requestedDate", card.str("CardRequestedDate"))
        put("supportPhoneNumber", card.str("MemberSupportPhoneNumber")); put("cardStatusType", card.str("StatusType"))
        put("expirationDate", card.str("ExpirationDate")); put("memberLockedDate", card.str("MemberLockedDate"))
        put("statusReasonType", card.str("StatusReasonType"))
    }
}
