// Stand-in member server (see BackendServer.kt): contributions to the HSA (ContributionApi) and the member's
// external bank accounts they are drawn from (BankAccountApi; the bank-link service itself is not rebuilt:
// link tokens are plain ids and a "linked" account is taken from the metadata the app sends).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate

object ContributionRoutes {
    fun register(r: Routes, s: Store) {
        val con = s.obj("contributions")
        fun records() = s.arr(con, "Records")
        fun taxYear(year: Int) = s.arr(con, "TaxYears").objects().firstOrNull { it.get("year").asInt == year }
        fun contributed(year: Int) = records().objects().filter { it.get("taxYear").asInt == year }.sumOf { it.num("amount") }

        r.get("/api/contribution") { c ->
            val year = c.q("year")?.toIntOrNull() ?: LocalDate.now().year
            val list = records().objects().filter { it.get("taxYear").asInt == year }
            Reply.ok(jsonOf("Year" to year, "YearAccountOpened" to con.get("yearAccountOpened"), "TotalContributions" to contributed(year),
                "ContributionLimit" to taxYear(year)?.get("contributionLimit"),
                "Contributions" to if (c.q("includeDetails")?.toBoolean() == true) ledger(list) else null))
        }
        r.get("/api/contribution/ContributionTaxYearInfo/{subAccountType}") {
            Reply.ok(jsonArrayOf(s.arr(con, "TaxYears").objects().map { t ->
                val year = t.get("year").asInt
                jsonOf("Year" to year, "EligibleContribution" to maxOf(0.0, t.num("contributionLimit") - contributed(year)),
                    "MaxContribution" to t.get("contributionLimit"), "TotalContributions" to contributed(year),
                    "LastContributionDate" to t.get("lastContributionDate"))
            }))
        }
        r.get("/api/contribution/GetProjectedContributions") {
            val year = LocalDate.now().year
            val recurring = con.get("Recurring")?.takeIf { it.isJsonObject }?.asJsonObject
            val monthsLeft = 12 - LocalDate.now().monthValue
            Reply.ok(jsonOf("CurrentContributionsTotal" to contributed(year),
                "ProjectedRecurringContributions" to (recurring?.num("Amount") ?: 0.0) * monthsLeft,
                "MaxSelfContribution" to taxYear(year)?.get("selfLimit"), "MaxFamilyContribution" to taxYear(year)?.get("familyLimit")))
        }
        r.post("/api/contribution/OneTimeContribution") { c ->
            val year = c.s("TaxYear")?.toIntOrNull() ?: throw BadRequest("TaxYear")
            val amount = c.d("Amount") ?: throw BadRequest("Amount")
            val bank = s.find(s.arr("bankAccounts"), c.s("EFTAccountId"), "PaymentAuthorizationId") ?: throw BadRequest("Unknown bank account")
            val limit = taxYear(year) ?: throw BadRequest("Contributions are closed for $year")
            if (amount <= 0) throw BadRequest("Amount must be positive")
            if (contributed(year) + amount > limit.num("contributionLimit")) return@post Reply.error(417, "Over the yearly limit")
            val account = c.s("SubaccountId")?.let { s.find(s.arr("accounts"), it, "AccountId") }
                ?: s.arr("accounts").objects().first { it.str("Type") == con.str("AccountType") }
            records().add(jsonOf("id" to s.nextId().toString(), "taxYear" to year, "date" to s.today(), "amount" to amount,
                "source" to "employee", "description" to "One-time contribution from ${bank.str("Name")}", "eftAccountId" to bank.str("PaymentAuthorizationId")))
            AccountRoutes.post(s, account.str("AccountId")!!, amount, "Contribution $year", con.str("TransactionType")!!)
            Reply.ok()
        }
        // With none set up the answer is an empty record, which the app reads as no recurring contribution.
        r.get("/api/contribution/recurring") { Reply.ok(con.get("Recurring")?.takeIf { it.isJsonObject } ?: JsonObject()) }
        r.post("/api/contribution/recurring") { c ->
            val amount = c.d("amount", "Amount") ?: throw BadRequest("amount")
            val bank = s.find(s.arr("bankAccounts"), c.s("eftAccountId", "EFTAccountId"), "PaymentAuthorizationId") ?: throw BadRequest("Unknown bank account")
            if (amount <= 0) throw BadRequest("Amount must be positive")
            con.add("Recurring", jsonOf("ScheduledDate" to (c.s("scheduledDate") ?: s.today()), "Amount" to amount,
                "EFTAccountId" to bank.str("PaymentAuthorizationId"), "EFTSortCd" to c.s("eftSortCd"), "PctAmount" to c.d("pctAmount")))
            Reply.ok()
        }
        r.delete("/api/contribution/recurring") {
            if (con.get("Recurring")?.isJsonObject != true) return@delete Reply.error(404, "No recurring contribution")
            con.add("Recurring", JsonNull.INSTANCE)
            Reply.ok()
        }
        r.get("/api/acceleratedContribution") { Reply.ok(con.get("Accelerated")) }

        // External bank accounts.
        fun banks() = s.arr("bankAccounts")
        val bank = s.obj("bankLink")
        r.get("/api/paymentauthorization/{memberId}") { c -> s.checkMember(c.p("memberId")); Reply.ok(banks()) }
        r.post("/api/paymentAuthorization") { c ->
            val routing = c.s("AchRoutingNumber")
            if (routing != null && !validRouting(routing)) return@post Reply.text(false)
            val existing = s.find(banks(), c.s("PaymentAuthorizationId"), "PaymentAuthorizationId")
            val record = existing ?: JsonObject().also { banks().add(it) }
            c.obj.entrySet().forEach { (k, v) -> if (!v.isJsonNull) record.add(k, v) }
            if (existing == null) record.addProperty("PaymentAuthorizationId", s.nextId().toString())
            record.addProperty("MemberId", s.memberId)
            c.s("AchAccountNumber")?.let { record.addProperty("MaskedAccountNumber", "****" + it.takeLast(4)) }
            record.remove("AchAccountNumber"); record.remove("VerifyAchAccountNumber"); record.remove("VerifyAchRoutingNumber")
            Reply.text(true)
        }
        r.post("/api/paymentAuthorization/{id}") { c ->
            val b = s.find(banks(), c.p("id"), "PaymentAuthorizationId") ?: return@post Reply.text(false)
            banks().remove(b)
            Reply.text(true)
        }
        r.post("/api/PaymentAuthorization/VerifyRoutingNumber/{n}") { c -> Reply.text(validRouting(c.p("n"))) }
        r.get("/api/BankAccount/GetPhoneNumbers") { c ->
            forgery(s, c)
            val p = s.obj("phones")
            Reply.ok(jsonOf("contactPhone" to p.get("PrimaryPhoneNumber"), "contactPhoneWork" to p.get("PhoneNumber3"),
                "contact_PhoneMobile" to p.get("PhoneNumber2"), "cellPhone" to p.get("PhoneNumber2")))
        }
        r.post("/api/BankAccount/GetLinkToken") { c ->
            forgery(s, c)
            Reply.ok(jsonOf("plaidEnabled" to bank.get("Enabled"), "newIdvRequired" to bank.get("NewIdvRequired"), "linkToken" to "link-${newId()}"))
        }
        r.post("/api/BankAccount/GetLinkTokenForAuth") { c -> forgery(s, c); Reply.ok(jsonOf("plaidBAVEnabled" to bank.get("Enabled"), "linkToken" to "link-${newId()}")) }
        r.post("/api/BankAccount/GetLinkTokenForIdv") { c -> forgery(s, c); Reply.ok(jsonOf("plaidBAVEnabled" to bank.get("Enabled"), "linkToken" to "link-${newId()}")) }
        r.post("/api/BankAccount/IsNewIdvRequired") { c -> forgery(s, c); Reply.ok(jsonOf("plaidEnabled" to bank.get("Enabled"), "newIdvRequired" to bank.get("NewIdvRequired"))) }
        r.post("/api/BankAccount/IsNewIdvRequiredV2") { c -> forgery(s, c); Reply.ok(jsonOf("plaidBAVEnabled" to bank.get("Enabled"), "newIdvRequired" to bank.get("NewIdvRequired"))) }
        r.post("/api/BankAccount/AddAccounts") { c ->
            forgery(s, c)
            val meta = c.f("metadata")?.asJsonObject ?: throw BadRequest("metadata")
            val institution = meta.getAsJsonObject("institution")?.str("name")
            val accounts = (meta.field("accounts") as? JsonArray)?.objects().orEmpty().ifEmpty { meta.getAsJsonObject("account")?.let { listOf(it) }.orEmpty() }
            if (accounts.isEmpty()) throw BadRequest("No accounts")
            accounts.forEach { a ->
                banks().add(jsonOf("PaymentAuthorizationId" to s.nextId().toString(), "MemberId" to s.memberId, "Name" to (a.str("name") ?: institution),
                    "InstitutionName" to institution, "MaskedAccountNumber" to "****" + (a.str("mask") ?: ""), "AchAccountType" to a.str("subtype"),
                    "AccountPurpose" to bank.get("DefaultPurpose"), "isDefault" to false, "CanBeUsedForReimbursements" to true, "State" to bank.str("VerifiedState")))
            }
            Reply.ok()
        }
        r.post("/api/BankAccount/VerifyOwnership") { c ->
            forgery(s, c)
            val routing = c.s("RoutingNumber") ?: throw BadRequest("RoutingNumber")
            val number = c.s("AccountNumber") ?: throw BadRequest("AccountNumber")
            val duplicate = banks().objects().any { it.str("AchRoutingNumber") == routing && it.str("MaskedAccountNumber") == "****" + number.takeLast(4) }
            if (!validRouting(routing) || duplicate) return@post Reply.ok(jsonOf("verificationResult" to bank.get("FailedResult"),
                "isAccountLocked" to false, "isDuplicateAccount" to duplicate, "paymentAuthorizationId" to null))
            val id = s.nextId().toString()
            banks().add(jsonOf("PaymentAuthorizationId" to id, "MemberId" to s.memberId, "Name" to (c.s("AccountNickName") ?: "Bank account"),
                "AchRoutingNumber" to routing, "MaskedAccountNumber" to "****" + number.takeLast(4), "AchAccountType" to c.s("AccountType"),
                "AccountPurpose" to bank.get("DefaultPurpose"), "isDefault" to false, "CanBeUsedForReimbursements" to false, "State" to bank.str("PendingState")))
            Reply.ok(jsonOf("verificationResult" to bank.get("VerifiedResult"), "isAccountLocked" to false, "isDuplicateAccount" to false, "paymentAuthorizationId" to id))
        }
        r.post("/api/BankAccount/CreateMicroDeposit/{id}") { c ->
            forgery(s, c)
            val b = s.find(banks(), c.p("id"), "PaymentAuthorizationId")
                ?: return@post Reply.ok(jsonOf("verificationResult" to bank.get("FailedResult"), "isAccountLocked" to false, "isDuplicateAccount" to false, "paymentAuthorizationId" to c.p("id")))
            b.addProperty("MicroDepositSent", true)
            Reply.ok(jsonOf("verificationResult" to bank.get("VerifiedResult"), "isAccountLocked" to false, "isDuplicateAccount" to false, "paymentAuthorizationId" to c.p("id")))
        }
    }

    /** Contribution records as ledger lines with a running total. */
    private fun ledger(list: List<JsonObject>): JsonArray {
        var total = 0.0
        return jsonArrayOf(list.sortedBy { it.str("date") }.map {
            total += it.num("amount")
            jsonOf("Date" to it.get("date"), "Contribution" to it.get("source"), "Amount" to it.get("amount"),
                "Description" to it.get("description"), "RunningTotal" to total)
        })
    }

    /** The anti-forgery token must be one that /Member/ManageIndividuals handed out. */
    fun forgery(s: Store, c: Call) {
        val t = c.header("RequestVerificationToken")
        if (t == null || s.arr("forgeryTokens").none { it.asString == t }) throw Forbidden("Missing or unknown anti-forgery token")
    }

    /** ABA routing number: nine digits whose weighted sum (3, 7, 1) is a multiple of ten. */
    fun validRouting(n: String): Boolean {
        if (n.length != 9 || !n.all { it.isDigit() }) return false
        val d = n.map { it - '0' }
        return (3 * (d[0] + d[3] + d[6]) + 7 * (d[1] + d[4] + d[7]) + (d[2] + d[5] + d[8])) % 10 == 0
    }
}
