// Stand-in member server (see BackendServer.kt): the member's profile, contact info, addresses, notification
// settings (MemberApi), beneficiaries (BeneficiaryApi), dependents and authorized users
// (MemberDefinedIndividualApi2) and agreements (AgreementApiService, /api/v2/agreements).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import runtime.strings.StringDecoder

object ProfileRoutes {
    private val phoneFields = listOf("PrimaryPhoneNumber", "PhoneNumber2", "PhoneNumber3", "PhoneNumber4")

    fun register(r: Routes, s: Store) {
        val p = s.obj("profile")
        val phones = s.obj("phones")
        val email = s.obj("emailSettings")

        r.get("/api/member/contactinformation") { Reply.ok(p.deepCopy().apply { addProperty("ContactEmail", email.str("ConfirmedEmail")) }) }
        r.get("/api/member/getcombinedmemberinfo") {
            val a = s.arr("addresses").objects().firstOrNull()
            Reply.ok(jsonOf("ContactInfo" to jsonOf("MemberId" to s.memberId, "FirstName" to p.get("NameFirstName"), "LastName" to p.get("NameLastName"),
                "Phone" to phones.get("PrimaryPhoneNumber"), "Email" to email.get("ConfirmedEmail"), "BirthDate" to p.get("BirthDate"),
                "Street1" to a?.get("Street1"), "Street2" to a?.get("Street2"), "City" to a?.get("City"), "State" to a?.get("State"),
                "Zip" to a?.get("Zip"), "CountryCode" to a?.get("Country")),
                "ExtendedInfo" to s.obj("extendedInfo"), "MiscInfo" to s.obj("claimFormData")))
        }
        r.get("/api/member/emailSettings/getEmailSettingsData") {
            Reply.ok(email.deepCopy().apply {
                addProperty("HasUnconfirmedEmail", !email.str("UnconfirmedEmail").isNullOrEmpty())
                addProperty("HasNoEmail", email.str("ConfirmedEmail").isNullOrEmpty())
            })
        }
        r.post("/api/member/emailSettings/cancelEmailChange") {
            if (email.str("UnconfirmedEmail").isNullOrEmpty()) return@post Reply.error(409, "No change pending")
            email.put("UnconfirmedEmail", null)
            Reply.ok()
        }
        r.post("/api/member/emailSettings/resendConfirmationEmail") {
            if (email.str("UnconfirmedEmail").isNullOrEmpty()) return@post Reply.error(409, "No change pending")
            email.addProperty("ConfirmationsSent", (email.get("ConfirmationsSent")?.asInt ?: 0) + 1)
            Reply.ok()
        }
        fun setEmail(c: Call, key: String = "eMail") {
            val e = c.s(key) ?: return
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)) throw BadRequest("Not an e-mail address")
            if (email.get("ChangeEmailAddressWithoutConfirmation")?.asBoolean == true) email.addProperty("ConfirmedEmail", e)
            else if (e != email.str("ConfirmedEmail")) email.addProperty("UnconfirmedEmail", e)
        }
        fun setPhones(c: Call) {
            listOf("homePhone" to 0, "cellPhone" to 1, "workPhone" to 2, "mobilePhone" to 3).forEach { (k, i) ->
                c.s(k)?.let { v -> phones.addProperty(phoneFields[i], v) }
            }
            p.put("CellPhone", phones.get("PhoneNumber2"))
        }
        r.post("/api/member/updateEmailAddress") { c -> setEmail(c); Reply.ok() }
        r.post("/api/member/emailSettings/updateEmailAddress") { c -> setEmail(c, "UpdatedEmail"); Reply.ok() }
        r.post("/api/member/updatePhoneNumbers") { c -> setPhones(c); Reply.ok() }
        r.post("/api/member/updatePhoneNumbersAndEmail") { c -> setEmail(c); setPhones(c); Reply.ok() }
        r.get("/api/member/phonesettings") { Reply.ok(phones) }
        r.post("/api/member/phonesettings/clearphonenumbers") { c ->
            val fields = (c.json as? JsonArray)?.map { it.asInt } ?: throw BadRequest("A list of phone fields was expected")
            fields.forEach { i -> phoneFields.getOrNull(i - 1)?.let { phones.addProperty(it, "") } ?: throw BadRequest("No phone field $i") }
            Reply.ok()
        }
        // A phone change is confirmed with the one-time code (the seed's login.otpCode) sent to the new number.
        r.post("/api/member/phonesettings/sendverification") { c ->
            val number = c.s("PhoneNumber") ?: throw BadRequest("PhoneNumber")
            if (AuthRoutes.digits(number).length != 10) throw BadRequest("Not a phone number")
            s.obj("phoneChange").apply { addProperty("PhoneNumber", number); put("OtpMechanism", c.s("OtpMechanism")) }
            Reply.ok()
        }
        r.post("/api/member/phonesettings/verifyotp-updatephone") { c ->
            val pending = s.obj("phoneChange")
            val ok = pending.str("PhoneNumber")?.let { AuthRoutes.digits(it) } == c.s("PhoneNumber")?.let { AuthRoutes.digits(it) } &&
                c.s("OtpCode") == s.obj("login").str("otpCode")
            val field = phoneFields.getOrNull((c.s("PhoneField")?.toIntOrNull() ?: 0) - 1)
            if (ok && field != null) {
                phones.addProperty(field, pending.str("PhoneNumber"))
                s.db.remove("phoneChange")
            }
            Reply.text(ok && field != null)
        }
        r.get("/api/member/address") { Reply.ok(s.arr("addresses")) }
        r.post("/api/member/address") { c ->
            val list = (c.json as? JsonArray)?.objects() ?: throw BadRequest("A list of addresses was expected")
            if (list.isEmpty() || list.any { it.str("Street1").isNullOrBlank() || it.str("City").isNullOrBlank() || it.str("Zip").isNullOrBlank() })
                throw BadRequest("Street, city and zip are required")
            val same = c.q("isPhysicalSameAsMailing")?.toBoolean() ?: false
            val mailing = list.first()
            val saved = if (same) listOf(mailing, mailing.deepCopy()) else list
            s.db.add("addresses", jsonArrayOf(saved))
            p.put("ContactAddressStreet1", mailing.get("Street1")); p.put("ContactAddressStreet2", mailing.get("Street2"))
            p.put("ContactAddressCity", mailing.get("City")); p.put("ContactAddressState", mailing.get("State"))
            p.put("ContactAddressPostalCode", mailing.get("Zip")); p.addProperty("ContactAddressDateChanged", s.now())
            p.addProperty("ContactBillingAddressSame", same)
            Reply.ok()
        }
        r.get("/api/member/notificationoptions") { Reply.ok(jsonOf("OptionList" to s.obj("notificationOptions"))) }
        r.post("/api/member/notificationoptions") { c ->
            val o = c.f("optionList")?.asJsonObject ?: throw BadRequest("optionList")
            o.entrySet().forEach { (k, v) -> s.obj("notificationOptions").add(k, v) }
            Reply.ok()
        }
        r.get("/api/member/hasEnhancedRates/{subAccountId}") { c -> Reply.text(s.obj("enhancedRates").getAsJsonObject(c.p("subAccountId"))?.get("Available")?.asBoolean ?: false) }
        r.get("/api/member/selectedEnhancedRates/{subAccountId}") { c -> Reply.text(s.obj("enhancedRates").getAsJsonObject(c.p("subAccountId"))?.get("Selected")?.asBoolean ?: false) }

        // Beneficiaries: each tier's shares (tier 0 primary, 1 secondary) must add up to 100.
        fun bens() = s.arr("beneficiaries")
        r.get("/api/hsa/beneficiary/") { Reply.ok(bens()) }
        r.post("/api/hsa/beneficiary/") { c ->
            val list = (c.json as? JsonArray)?.objects() ?: throw BadRequest("A list of beneficiaries was expected")
            if (list.any { it.str("FirstName").isNullOrBlank() || it.str("LastName").isNullOrBlank() && it.str("Relationship") != s.obj("beneficiaryRules").str("TrustRelationship") })
                throw BadRequest("Name required")
            val next = bens().objects().map { it.deepCopy() }.toMutableList()
            list.forEach { b ->
                next.removeAll { it.str("CorrelationId") != null && it.str("CorrelationId") == b.str("CorrelationId") }
                if (b.str("CorrelationId") == null) b.addProperty("CorrelationId", newId())
                next += b
            }
            val bad = next.groupBy { it.get("Tier")?.asInt ?: 0 }.filterValues { t -> t.sumOf { it.get("Percentage")?.asInt ?: 0 } != 100 }
            if (bad.isNotEmpty()) return@post Reply.error(400, "The shares of tier ${bad.keys.first()} don't add up to 100")
            s.db.add("beneficiaries", jsonArrayOf(next))
            Reply.ok()
        }
        r.delete("/api/hsa/beneficiary/") { c ->
            val list = (c.json as? JsonArray)?.objects() ?: throw BadRequest("A list of beneficiaries was expected")
            list.forEach { b -> s.find(bens(), b.str("CorrelationId"), "CorrelationId")?.let { bens().remove(it) } ?: throw NotFound("No beneficiary ${b.str("CorrelationId")}") }
            Reply.ok()
        }
        r.post("/api/hsa/beneficiary/designation/") { c ->
            val d = s.obj("beneficiaryDesignation")
            d.put("BeneficiaryDesignationType", c.f("BeneficiaryDesignationType"))
            d.put("DeclaredStateOfResidence", c.s("DeclaredStateOfResidence"))
            Reply.text("OK")
        }

        // Dependents and authorized users; changes need the anti-forgery token of /Member/ManageIndividuals.
        fun people() = s.arr("individuals")
        // The manage-individuals page: the app reads its 260-character token 30 characters after the text it looks for.
        r.get("/Member/ManageIndividuals") {
            val token = List(8) { newId() }.joinToString("").take(260).also { s.arr("forgeryTokens").add(it) }
            Reply.text(StringDecoder.decode("YYkG").padEnd(30) + token)
        }
        r.get("/api/v1/member/member-defined-individuals") { Reply.ok(jsonArrayOf(people().objects().filter { it.get("IsArchived")?.asBoolean != true })) }
        r.post("/api/v1/member/member-defined-individuals") { c ->
            ContributionRoutes.forgery(s, c)
            val o = c.obj.deepCopy()
            if (o.str("FirstName").isNullOrBlank() || o.str("LastName").isNullOrBlank()) throw BadRequest("Name required")
            val id = s.nextId()
            o.addProperty("MemberDefinedIndividualId", id)
            o.addProperty("MemberId", s.memberId)
            o.addProperty("FullName", listOfNotNull(o.str("FirstName"), o.str("MiddleName"), o.str("LastName")).joinToString(" "))
            o.addProperty("IsArchived", false)
            (o.get("MemberDefinedIndividualAsDependent") as? JsonObject)?.addProperty("MemberDefinedIndividualId", id)
            (o.get("MemberDefinedIndividualAsAuthorizedUser") as? JsonObject)?.addProperty("MemberDefinedIndividualId", id)
            people().add(o)
            Reply.ok(o)
        }
        r.put("/api/v1/member/member-defined-individuals") { c ->
            ContributionRoutes.forgery(s, c)
            val o = s.need(people(), c.s("MemberDefinedIndividualId"), "MemberDefinedIndividualId")
            c.obj.entrySet().forEach { (k, v) -> if (!v.isJsonNull && k != "MemberDefinedIndividualId") o.add(k, v) }
            // A role sent marked removed is taken off the individual.
            listOf("MemberDefinedIndividualAsDependent", "MemberDefinedIndividualAsAuthorizedUser")
                .filter { (o.get(it) as? JsonObject)?.get("Removed")?.asBoolean == true }.forEach { o.remove(it) }
            o.addProperty("FullName", listOfNotNull(o.str("FirstName"), o.str("MiddleName"), o.str("LastName")).joinToString(" "))
            Reply.ok(o)
        }
        r.delete("/api/v1/member/member-defined-individuals") { c ->
            ContributionRoutes.forgery(s, c)
            val o = s.need(people(), c.s("MemberDefinedIndividualId"), "MemberDefinedIndividualId")
            o.addProperty("IsArchived", true)
            Reply.ok(o)
        }

        // Agreements: reviewable ones move to the signed list once accepted.
        fun agreements() = s.arr("agreements").objects()
        r.get("/api/agreements/reviewable") { Reply.ok(jsonArrayOf(agreements().filter { it.str("dateAgreed") == null })) }
        r.get("/api/agreements") {
            Reply.ok(jsonArrayOf(agreements().filter { it.str("dateAgreed") != null }.map {
                jsonOf("agreementText" to it.get("text"), "agreementTitle" to it.get("title"), "agreementId" to it.get("agreementID"), "agreementID" to it.get("agreementID"),
                    "agreementType" to it.get("agreementType"), "dateSigned" to it.get("dateAgreed"), "version" to it.get("version"))
            }))
        }
        r.get("/api/agreements/detail") { c ->
            val a = agreements().firstOrNull { it.str("agreementType").equals(c.q("agreementType"), true) &&
                (c.q("agreementId").isNullOrEmpty() || it.str("agreementID") == c.q("agreementId")) }
                ?: agreements().firstOrNull { it.str("agreementType").equals(c.q("agreementType"), true) } ?: throw NotFound("No agreement")
            Reply.ok(jsonOf("agreementText" to a.get("text"), "agreementTitle" to a.get("title"), "title" to a.get("title"),
                "agreementId" to a.get("agreementID"), "agreementType" to a.get("agreementType"), "dateSigned" to a.get("dateAgreed"), "version" to a.get("version")))
        }
        // An agreement that a screen offers with its own data (the fund line-up's) joins the member's list when signed.
        fun offered(type: String): JsonObject? {
            val a = s.obj("investments").getAsJsonObject("Lineup")?.getAsJsonObject("Agreement") ?: return null
            if (!a.str("AgreementType").equals(type, true)) return null
            return jsonOf("agreementID" to a.str("AgreementID"), "agreementType" to a.str("AgreementType"), "title" to a.str("Title"),
                "summary" to a.str("Summary"), "text" to a.str("Text"), "version" to a.str("Version")).also { s.arr("agreements").add(it) }
        }
        r.post("/api/v2/agreements") { c ->
            val type = c.s("AgreementType", "agreementType") ?: throw BadRequest("AgreementType")
            val a = agreements().firstOrNull { it.str("agreementType").equals(type, true) && it.str("dateAgreed") == null }
                ?: agreements().firstOrNull { it.str("agreementType").equals(type, true) } ?: offered(type) ?: throw NotFound("No agreement $type")
            if (c.s("Version", "version") != null && c.s("Version", "version") != a.str("version")) return@post Reply.error(409, "Another version")
            a.addProperty("dateAgreed", s.now())
            a.put("agreementState", c.s("State", "state"))
            Reply.ok()
        }
    }
}
