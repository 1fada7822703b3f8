// Stand-in member server (see BackendServer.kt): accounts, balances and transactions (AccountApi) and the
// commuter / pay-me-back claims (CommuterApi).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AccountRoutes {
    fun register(r: Routes, s: Store) {
        r.get("/api/accountsmember/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            val details = s.obj("accountSummary").deepCopy()
            val accounts = s.arr("accounts")
            details.add("Accounts", accounts)
            details.addProperty("AvailableToSpend", accounts.objects().filter { it.get("IsClosed")?.asBoolean != true }.sumOf { it.num("Balance") })
            details.add("Dependents", s.arr("dependents"))
            Reply.ok(details)
        }
        r.get("/api/accountsmember/GetRASpendDownDetail/{id}") { c ->
            Reply.ok(s.obj("spendDown").get(c.p("id")) ?: return@get Reply.error(404, "No spend-down period"))
        }
        r.get("/api/accountsmember/GetCarryOverInfo/{id}") { c ->
            Reply.ok(s.obj("carryOver").get(c.p("id")) ?: return@get Reply.error(404, "No carry-over"))
        }
        // The app reads this one as a JSON string.
        r.get("/api/accountsmember/GetMemberFlexSpansByMemberid/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            Reply.text(Reply.gson.toJson(s.arr("flexSpans")))
        }
        r.get("/api/account/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            val id = c.q("accountId")
            s.need(s.arr("accounts"), id, "AccountId")
            Reply.ok(jsonArrayOf(s.arr("transactions").objects().filter { it.str("AccountId") == id }
                .sortedByDescending { it.str("TransactionDate") }))
        }
        r.get("/api/ppgateway/getolid/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            Reply.ok(jsonOf("OpenLoopId" to s.member.str("OpenLoopId")))
        }
        r.get("/api/Wealthview") {
            Reply.ok(jsonArrayOf(s.arr("accounts").objects().filter { it.get("IsClosed")?.asBoolean != true }.map {
                jsonOf("Label" to it.str("DisplayName"), "ReplaceWithTsysBalance" to false, "Balance" to "%.2f".format(it.num("Balance")),
                    "Url" to it.str("Url"), "TsysAccountId" to it.str("AccountId"), "Type" to it.str("Type"),
                    "ParsedTypeName" to it.str("Name"), "AsyncKey" to null, "InvestmentMessage" to null)
            }))
        }

        // Commuter benefits and pay-me-back claims.
        val com = s.obj("commuter")
        r.get("/api/Commuter/getcommuterenabled") { Reply.ok(jsonOf("Enabled" to com.get("Enabled"))) }
        r.get("/api/Commuter/commuteraccountdetails") { Reply.ok(s.arr(com, "Plans")) }
        r.get("/api/Commuter/commutersummary") { Reply.ok(s.arr(com, "Summary")) }
        r.get("/api/Commuter/recenttransactions") { Reply.ok(s.arr(com, "RecentTransactions")) }
        fun elections(type: String?) = s.arr(com, "Elections").objects().filter { it.str("BenefitType") == type }
        fun claims() = s.arr(com, "Claims").objects()
        r.get("/api/commuter/pmb/activity/{benefitType}") { c ->
            val type = c.p("benefitType")
            val list = elections(type).map { e ->
                val mine = claims().filter { it.str("DeductionId") == e.str("DeductionId") }
                val paid = mine.filter { it.str("Status") == com.str("PaidStatus") }.sumOf { it.num("AmountPaid") }
                val requested = mine.sumOf { it.num("AmountRequested") }
                e.deepCopy().apply {
                    remove("BenefitType")
                    addProperty("NumberOfClaims", mine.size)
                    addProperty("PaidAmount", paid)
                    addProperty("BalanceAmount", num("ElectionAmount") - requested)
                    addProperty("EnableAddClaimButton", num("ElectionAmount") - requested > 0)
                    addProperty("NeedReceiptCount", mine.count { it.get("NeedsReceipt")?.asBoolean == true })
                }
            }
            Reply.ok(jsonOf("MaxPreTaxTransitAmount" to com.get("MaxPreTaxTransitAmount"), "MaxPreTaxParkingAmount" to com.get("MaxPreTaxParkingAmount"),
                "PayMeBackElectionList" to jsonArrayOf(list), "IsSuccess" to true, "ErrorMessage" to "", "TransactionId" to newId()))
        }
        r.post("/api/commuter/pmb/activity/details") { c ->
            val type = c.s("benefitType")
            val month = c.s("benefitMonth")
            val list = claims().filter { it.str("BenefitType") == type && it.str("BenefitMonth") == month }.map { claimRow(it) }
            Reply.ok(jsonOf("ClaimList" to jsonArrayOf(list), "ErrorMessage" to "", "TransactionId" to (c.s("transactionId") ?: newId())))
        }
        r.post("/api/commuter/pmb/claim/details") { c ->
            val claim = s.need(s.arr(com, "Claims"), c.s("claimInstructionId"), "ClaimInstructionId")
            Reply.ok(jsonOf("AmountRequested" to claim.get("AmountRequested"), "Benefit" to claim.get("BenefitType"),
                "BenefitMonth" to claim.get("BenefitMonth"), "ClaimFormId" to claim.str("ClaimFormId"),
                "ClaimInstructionId" to claim.str("ClaimInstructionId"), "DateProcessed" to claim.get("DateProcessed"),
                "DateReceived" to claim.get("DateReceived"), "DenialReason" to claim.get("DenialReason"), "ErrorMessage" to null,
                "ImageReferenceNumber" to claim.get("ImageReferenceNumber"), "IsSuccess" to true, "PaymentList" to s.arr(claim, "Payments"),
                "Provider" to claim.get("ProviderName"), "Reference" to claim.get("Reference"), "ServiceDate" to claim.get("ServiceDate"),
                "Status" to claim.get("Status"), "StatusDate" to claim.get("UpdateDate"), "Type" to claim.get("Type"),
                "TransactionId" to (c.s("transactionId") ?: newId())))
        }
        r.post("/api/commuter/pmb/claim/provider") { c ->
            val last = claims().lastOrNull { it.str("DeductionId") == c.s("deductionId") }
            Reply.ok(jsonOf("ProviderName" to (last?.str("ProviderName") ?: com.str("DefaultProvider")), "ErrorMessage" to null,
                "TransactionId" to c.s("transactionId"), "IsSuccess" to true))
        }
        r.post("/api/commuter/pmb/claim/create") { c ->
            val type = c.s("benefitType")
            val month = c.s("benefitMonth")
            val amount = c.d("claimAmount") ?: 0.0
            val election = elections(type).firstOrNull { it.str("BenefitMonth") == month }
            val left = election?.let { e -> e.num("ElectionAmount") - claims().filter { it.str("DeductionId") == e.str("DeductionId") }.sumOf { it.num("AmountRequested") } }
            val error = when {
                election == null -> "No election for this month"
                amount <= 0 -> "Amount must be positive"
                amount > left!! -> "Amount is more than the balance"
                else -> null
            }
            if (error != null) return@post Reply.ok(jsonOf("TransactionId" to c.s("transactionId"), "IsSuccess" to false,
                "ErrorMessage" to error, "ClaimFormId" to null, "ClaimInstructionId" to null))
            val formId = s.nextId()
            val instructionId = s.nextId()
            s.arr(com, "Claims").add(jsonOf("ClaimInstructionId" to instructionId, "ClaimFormId" to formId, "BenefitType" to type,
                "BenefitMonth" to month, "DeductionId" to election!!.str("DeductionId"), "AmountRequested" to amount, "AmountPaid" to 0.0,
                "ProviderName" to c.s("serviceProviderName"), "Status" to com.str("NewStatus"), "Type" to com.str("ClaimType"),
                "UpdateDate" to s.now(), "DateReceived" to s.now(), "ServiceDate" to c.s("serviceStartDate"), "NeedsReceipt" to true,
                "Payments" to JsonArray()))
            Reply.ok(jsonOf("TransactionId" to (c.s("transactionId") ?: newId()), "IsSuccess" to true, "ErrorMessage" to null,
                "ClaimFormId" to formId, "ClaimInstructionId" to instructionId))
        }
        r.put("/api/Commuter/pmb/claim/update") { c ->
            val claim = s.find(s.arr(com, "Claims"), c.s("ClaimFormId"), "ClaimFormId")
                ?: return@put Reply.ok(jsonOf("ErrorMessage" to "No such claim", "TransactionId" to newId(), "IsSuccess" to false))
            claim.addProperty("NeedsReceipt", false)
            claim.addProperty("Status", com.str("SubmittedStatus"))
            claim.addProperty("UpdateDate", s.now())
            Reply.ok(jsonOf("ErrorMessage" to "", "TransactionId" to newId(), "IsSuccess" to true))
        }
        r.post("/api/commuter/pmb/claim/receipt/{claimFormId}") { c ->
            val claim = s.find(s.arr(com, "Claims"), c.p("claimFormId"), "ClaimFormId")
            val file = c.parts().firstOrNull { it.bytes.isNotEmpty() }
            if (claim == null || file == null) return@post Reply.ok(jsonOf("ErrorMessage" to "No claim or no receipt", "IsSuccess" to false, "TransactionId" to newId()))
            val ref = s.nextId().toString()
            ExpenseRoutes.storeFile(s, ref, file)
            claim.addProperty("ImageReferenceNumber", ref)
            claim.addProperty("NeedsReceipt", false)
            claim.addProperty("Status", com.str("SubmittedStatus"))
            Reply.ok(jsonOf("ErrorMessage" to "", "IsSuccess" to true, "TransactionId" to newId()))
        }
    }

    private fun claimRow(c: JsonObject) = jsonOf("AmountRequested" to c.get("AmountRequested"), "AmountPaid" to c.get("AmountPaid"),
        "BenefitType" to c.str("BenefitType"), "ClaimInstructionId" to c.get("ClaimInstructionId"), "ProviderName" to c.get("ProviderName"),
        "Status" to c.get("Status"), "Type" to c.get("Type"), "UpdateDate" to c.get("UpdateDate"))

    /** Adds a transaction to an account and moves its balance. */
    fun post(s: Store, accountId: String, amount: Double, description: String, type: String, paymentId: String? = null) {
        val account = s.need(s.arr("accounts"), accountId, "AccountId")
        account.addProperty("Balance", account.num("Balance") + amount)
        s.arr("transactions").add(jsonOf("AccountId" to accountId, "TransactionDate" to s.now(), "Description" to description,
            "Amount" to "%.2f".format(amount), "Type" to type, "PaymentId" to paymentId))
    }
}
