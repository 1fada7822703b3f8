// Stand-in member server (see BackendServer.kt): HSA investments (InvestmentApi): funds, holdings, targets,
// trades, auto-invest / rebalance / cash replenish settings, advisor enrollment, fund line-up and agreements,
// history; and the brokerage window (BrokerageApiService). Holdings are shares at the seed's fund prices.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object InvestmentRoutes {
    fun register(r: Routes, s: Store) {
        val inv = s.obj("investments")
        fun funds() = s.arr(inv, "Funds").objects()
        fun fund(id: String?) = funds().firstOrNull { it.str("id") == id || it.str("symbol").equals(id, true) }
        fun shares(id: String?) = inv.getAsJsonObject("Holdings").get(id)?.asDouble ?: 0.0
        fun value(f: JsonObject) = shares(f.str("id")) * f.num("price")
        fun invested() = funds().sumOf { value(it) }
        fun cashAccount() = s.need(s.arr("accounts"), inv.str("HsaAccountId"), "AccountId")
        fun pending() = s.arr(inv, "Trades").objects().filter { it.str("tradeStatus") == inv.str("PendingStatus") }
        fun available() = cashAccount().num("Balance") - inv.num("MinimumCash") -
            pending().filter { it.num("pendingTradeAmount") > 0 }.sumOf { it.num("pendingTradeAmount") }
        fun withHoldings(f: JsonObject) = f.deepCopy().apply {
            val total = invested()
            addProperty("currentHoldingAmount", value(f))
            addProperty("currentHoldingPercent", if (total > 0) value(f) * 100 / total else 0.0)
            addProperty("desiredHolding", inv.getAsJsonObject("Targets").get(f.str("id"))?.asDouble ?: 0.0)
            addProperty("numberOfShares", shares(f.str("id")))
            addProperty("closingPrice", f.num("price"))
            addProperty("closingValue", value(f))
            add("fundDetails", jsonArrayOf(listOf(deepCopy())))
        }
        fun checkAccount(id: String?) { if (id != null && id != inv.str("InvestmentAccountId")) throw NotFound("No investment account $id") }

        r.get("/api/investments/memberInvestmentAccounts") { Reply.ok(s.arr(inv, "LinkedAccounts")) }
        r.get("/api/investments/{accountId}") { c ->
            checkAccount(c.p("accountId"))
            Reply.ok(inv.getAsJsonObject("Settings").deepCopy().apply {
                addProperty("investmentAccountId", inv.str("InvestmentAccountId"))
                addProperty("amountAvailableToInvest", available())
                addProperty("investmentSourceBalance", cashAccount().num("Balance"))
                add("funds", jsonArrayOf(funds().filter { shares(it.str("id")) > 0 }.map { withHoldings(it) }))
            })
        }
        r.get("/api/investments/availableFunds") { Reply.ok(jsonOf("funds" to jsonArrayOf(funds().map { withHoldings(it) }))) }
        r.get("/api/investments/targetportfolio") { c ->
            checkAccount(c.q("investmentaccountid"))
            Reply.ok(jsonOf("funds" to jsonArrayOf(funds().filter { inv.getAsJsonObject("Targets").has(it.str("id")) }.map { withHoldings(it) })))
        }
        r.post("/api/investments/targetPortfolio") { c ->
            checkAccount(c.s("investmentAccountId"))
            val list = (c.f("targetPortfolio") as? JsonArray)?.objects() ?: throw BadRequest("targetPortfolio")
            val kept = list.filter { it.get("toBeRemoved")?.asBoolean != true }
            if (kept.any { fund(it.str("fundId")) == null }) throw BadRequest("Unknown fund")
            if (Math.abs(kept.sumOf { it.num("targetPercentage") } - 100.0) > 0.01) throw BadRequest("Targets must add up to 100%")
            inv.add("Targets", JsonObject().apply { kept.forEach { addProperty(it.str("fundId"), it.num("targetPercentage")) } })
            Reply.text("OK")
        }
        r.get("/api/investments/fundDetails/{accountId}/{fundId}") { c ->
            checkAccount(c.p("accountId"))
            val f = fund(c.p("fundId")) ?: throw NotFound("No fund")
            Reply.ok(jsonOf("fundDetails" to jsonArrayOf(listOf(withHoldings(f)))))
        }
        // Per asset class: the share of the invested value held now and the share the targets ask for.
        r.get("/api/investments/fundallocation") {
            val total = invested()
            val targets = inv.getAsJsonObject("Targets")
            val held = funds().filter { shares(it.str("id")) > 0 || targets.has(it.str("id")) }
            Reply.text(jsonArrayOf(held.groupBy { it.str("assetClass") }.map { (assetClass, fs) ->
                jsonOf("assetClass" to assetClass, "currentHoldingPercent" to fs.sumOf { value(it) } * 100 / total,
                    "targetHoldingPercent" to fs.sumOf { targets.get(it.str("id"))?.asDouble ?: 0.0 })
            }))
        }

        // Trades: buys wait on the cash account, sells on the holding; pending trades can be cancelled.
        r.get("/api/investments/trades/{subaccountType}") { c ->
            val cancelled = c.q("cancelled")?.toBoolean() ?: false
            Reply.ok(jsonOf("fundTrades" to jsonArrayOf(s.arr(inv, "Trades").objects()
                .filter { cancelled || it.str("tradeStatus") != inv.str("CancelledStatus") }
                .map { t -> t.deepCopy().apply { add("fund", fund(t.str("fundId"))?.let { withHoldings(it) }); remove("fundId") } })))
        }
        r.post("/api/investments/trades") { c ->
            checkAccount(c.s("InvestmentAccountId"))
            val trades = (c.f("NewTrades") as? JsonArray)?.objects() ?: throw BadRequest("NewTrades")
            var cash = available()
            val results = trades.map { t ->
                val f = fund(t.str("Id") ?: t.str("Symbol"))
                val amount = t.num("TradeAmount")
                val sellAll = t.get("SellAll")?.asBoolean == true
                val error = when {
                    f == null -> "Unknown fund"
                    f.get("isClosedForInvestment")?.asBoolean == true && amount > 0 -> "The fund is closed for investment"
                    amount > 0 && amount > cash -> "Not enough cash to invest"
                    amount < 0 && -amount > value(f) + 0.005 -> "More than the holding"
                    amount == 0.0 && !sellAll -> "No amount"
                    else -> null
                }
                val id = s.nextId().toString()
                if (error == null) {
                    val signed = if (sellAll) -value(f!!) else amount
                    if (signed > 0) cash -= signed
                    s.arr(inv, "Trades").add(jsonOf("tradeId" to id, "fundId" to f!!.str("id"), "pendingTradeAmount" to signed,
                        "tradeStatus" to inv.str("PendingStatus"), "canCancelTrade" to true, "isShareTrade" to sellAll,
                        "dueDate" to java.time.LocalDate.now().plusDays(1).toString(), "dependentTrades" to JsonArray()))
                }
                jsonOf("id" to id, "isSaved" to (error == null), "errorMessage" to error)
            }
            Reply.ok(jsonOf("investmentAccountId" to inv.str("InvestmentAccountId"), "saveTradeResults" to jsonArrayOf(results)))
        }
        r.post("/api/investments/trades/cancel") { c ->
            val ids = (c.json as? JsonArray)?.objects()?.mapNotNull { it.str("id") } ?: throw BadRequest("A list of ids was expected")
            Reply.ok(jsonOf("cancelTradeResults" to jsonArrayOf(ids.map { id ->
                val t = s.find(s.arr(inv, "Trades"), id, "tradeId")
                val ok = t != null && t.str("tradeStatus") == inv.str("PendingStatus")
                if (ok) { t!!.addProperty("tradeStatus", inv.str("CancelledStatus")); t.addProperty("canCancelTrade", false) }
                jsonOf("id" to id, "isCancelled" to ok, "errorMessage" to if (ok) null else "The trade can't be cancelled")
            })))
        }
        // Proposals: an amount spread over the target mix, or the trades that bring holdings back to it.
        r.get("/api/investments/trades/proposedportfoliotrades/{accountId}/{amount}/{sell}") { c ->
            checkAccount(c.p("accountId"))
            val amount = c.p("amount").toDouble() * if (c.p("sell").toBoolean()) -1 else 1
            val targets = inv.getAsJsonObject("Targets")
            val error = if (amount > available()) "Not enough cash to invest" else null
            Reply.ok(jsonOf("errorMessage" to error, "proposedTradeDtos" to jsonArrayOf(targets.entrySet().mapNotNull { (id, pct) ->
                val f = fund(id) ?: return@mapNotNull null
                jsonOf("fundDto" to jsonOf("assetClass" to f.str("assetClass"), "name" to f.str("name"), "nasdaqSymbol" to f.str("nasdaqSymbol"),
                    "fundId" to id), "tradeAmount" to Math.round(amount * pct.asDouble) / 100.0, "sellAll" to false)
            })))
        }
        r.get("/api/investments/trades/proposedrebalance/{accountId}") { c ->
            checkAccount(c.p("accountId"))
            val total = invested()
            val targets = inv.getAsJsonObject("Targets")
            val trades = funds().mapNotNull { f ->
                val want = total * (targets.get(f.str("id"))?.asDouble ?: 0.0) / 100
                val diff = Math.round((want - value(f)) * 100) / 100.0
                if (Math.abs(diff) < 0.01) null else jsonOf("fund" to withHoldings(f), "fundId" to f.str("id"), "tradeAmount" to diff,
                    "sellAll" to (want == 0.0 && value(f) > 0))
            }
            Reply.ok(jsonOf("investmentAccountId" to inv.str("InvestmentAccountId"), "isSuccessful" to true, "errorMessage" to null, "trades" to jsonArrayOf(trades)))
        }

        // Settings.
        r.get("/api/investments/autoinvest") { c -> checkAccount(c.q("investmentAccountId")); Reply.ok(jsonOf("autoInvestInfo" to inv.get("AutoInvest"))) }
        r.post("/api/investments/autoinvest") { c ->
            checkAccount(c.s("InvestmentAccountId"))
            val a = inv.getAsJsonObject("AutoInvest")
            c.b("EnableAutoInvest")?.let { a.addProperty("autoInvestEnabled", it) }
            c.d("AutoInvestThreshold")?.let {
                if (it < a.num("minimumInvestmentThreshold")) throw BadRequest("Below the minimum threshold")
                a.addProperty("autoInvestThreshold", it)
            }
            Reply.text("OK")
        }
        r.get("/api/investments/autoRebalanceInfo") { Reply.ok(inv.get("AutoRebalance")) }
        r.post("/api/investments/autoRebalanceInfo") { c ->
            val a = inv.getAsJsonObject("AutoRebalance")
            c.b("isActive")?.let { a.addProperty("isActive", it) }
            c.s("monthInterval")?.toIntOrNull()?.let { if (it !in 1..12) throw BadRequest("monthInterval"); a.addProperty("monthInterval", it) }
            Reply.text("OK")
        }
        // The app asks for these settings by the HSA's account id (the HSA's subaccount holds the cash reserve).
        r.get("/api/investments/autocashreplenishv2") { c ->
            c.q("investmentAccountId").let { if (it != inv.str("HsaAccountId")) checkAccount(it) }
            Reply.ok(inv.get("CashReplenish"))
        }
        r.post("/api/investments/autocashreplenishV2") { c ->
            ContributionRoutes.forgery(s, c)
            val options = s.arr(inv.getAsJsonObject("CashReplenish"), "autoCashReplenishThresholdOptions").objects()
            val chosen = options.firstOrNull { it.str("optionDisplayName") == c.s("ThresholdOptionDisplayName") }
                ?: options.firstOrNull { it.str("optionAmount")?.toDouble() == c.d("ThresholdAmount") } ?: throw BadRequest("Unknown option")
            options.forEach { it.addProperty("isOptionChoosen", it === chosen) }
            Reply.ok()
        }
        r.get("api/investments/cashreplenishonetimenudge") { Reply.ok(inv.get("Nudge")) }
        r.post("api/investments/cashreplenishnudgeacknowledgment") { c ->
            ContributionRoutes.forgery(s, c)
            inv.getAsJsonObject("Nudge").addProperty("showNotification", false)
            Reply.ok()
        }

        // Performance and history.
        fun inRange(d: String?, from: String?, to: String?) = d != null && (from == null || d.take(10) >= from.take(10)) && (to == null || d.take(10) <= to.take(10))
        r.get("/api/investments/balanceOverTime") { c ->
            Reply.ok(jsonArrayOf(s.arr(inv, "Balances").objects().filter { c.q("getall")?.toBoolean() == true || inRange(it.str("date"), c.q("startDate"), c.q("endDate")) }))
        }
        r.get("/api/investments/history") { c ->
            checkAccount(c.q("accountid"))
            val points = s.arr(inv, "Balances").objects().filter { inRange(it.str("date"), c.q("startDate"), c.q("endDate")) }.sortedBy { it.str("date") }
            val trades = s.arr(inv, "Trades").objects().filter { it.str("tradeStatus") != inv.str("CancelledStatus") }.sumOf { it.num("pendingTradeAmount") }
            val begin = points.firstOrNull()?.num("balance") ?: invested()
            val end = points.lastOrNull()?.num("balance") ?: invested()
            Reply.ok(jsonOf("beginningBalance" to begin, "endingBalance" to end, "dividends" to inv.get("Dividends"), "trades" to trades,
                "otherGains" to end - begin - trades, "return" to if (begin > 0) (end - begin) * 100 / begin else 0.0,
                "shares" to funds().sumOf { shares(it.str("id")) }, "averageCostBasis" to null,
                "historicalFunds" to jsonArrayOf(funds().filter { shares(it.str("id")) > 0 }.map { f ->
                    val fundTrades = s.arr(inv, "Trades").objects().filter { it.str("fundId") == f.str("id") && it.str("tradeStatus") != inv.str("CancelledStatus") }
                    jsonOf("fundId" to f.str("id"), "historicalInfo" to jsonOf("endingBalance" to value(f), "shares" to shares(f.str("id")),
                        "trades" to fundTrades.sumOf { it.num("pendingTradeAmount") }))
                })))
        }
        r.get("/api/investments/history/details") { c ->
            val f = fund(c.q("fundid")) ?: throw NotFound("No fund")
            Reply.ok(jsonOf("historyDetails" to jsonOf("beginningDate" to c.q("startdate"), "endingDate" to c.q("enddate"),
                "endingBalance" to value(f), "endingPrice" to f.num("price"), "endingShares" to shares(f.str("id")),
                "trades" to jsonArrayOf(s.arr(inv, "Trades").objects().filter { it.str("fundId") == f.str("id") }.map {
                    jsonOf("amount" to it.get("pendingTradeAmount"), "date" to it.get("dueDate"), "price" to f.num("price"),
                        "transactionType" to it.get("tradeStatus"))
                }))))
        }
        r.get("/api/investments/portfolioperformance") { Reply.ok(inv.get("Performance")) }
        r.get("api/investments/advisor/PerformanceChartData") { Reply.ok(inv.get("AdvisorChart")) }
        r.get("api/investments/Advisor/Disclosures") { Reply.ok(jsonOf("DisclosureDetails" to inv.get("Disclosures"))) }
        r.get("/api/investmentprofile") { Reply.ok(inv.get("Profile")) }
        r.post("api/investments/Advisor/EnrollMember") { c ->
            val level = c.s("serviceLevel") ?: throw BadRequest("serviceLevel")
            if ((c.f("disclosureAcknowledgementDetails") as? JsonArray)?.objects()?.all { it.get("isAcknowledged")?.asBoolean == true } == false)
                throw BadRequest("Every disclosure must be acknowledged")
            inv.getAsJsonObject("Settings").addProperty("advisorServiceLevel", level)
            inv.add("AdvisorEnrollment", c.obj)
            Reply.ok()
        }

        // Fund line-up and agreements (also AgreementApiService).
        r.get("/api/fundLineup/PotentialMemberPortfolio") { Reply.ok(inv.get("Lineup")) }
        r.get("/api/fundLineup/AgreementInfo/{state}/{portfolioId}") { c ->
            val lineup = inv.getAsJsonObject("Lineup")
            if (lineup.str("PortfolioId") != c.p("portfolioId")) return@get Reply.text(false)
            inv.getAsJsonObject("Settings").addProperty("hasNewFundLineupAvailable", false)
            lineup.addProperty("AgreementType", lineup.str("AgreementType"))
            s.arr("signedAgreements").add(jsonOf("agreementId" to lineup.getAsJsonObject("Agreement")?.str("AgreementID"),
                "agreementType" to lineup.str("AgreementType"), "dateSigned" to s.now(), "version" to lineup.getAsJsonObject("Agreement")?.str("Version"),
                "state" to c.p("state")))
            Reply.text(true)
        }

        // Brokerage: transfers between the HSA cash and the brokerage account (the seed's CreditAction moves HSA cash out).
        val brk = s.obj("brokerage")
        r.get("/api/investments/brokerageaccountdetails") {
            Reply.ok(brk.deepCopy().apply {
                addProperty("hsaAvailableBalance", cashAccount().num("Balance"))
                addProperty("hsaInvestedBalance", invested())
                addProperty("totalBrokerageBalance", num("totalBrokerageCashBalance") + num("totalBrokerageInvestedBalance"))
            })
        }
        r.post("/api/investments/brokerageaccountactivity") { c ->
            ContributionRoutes.forgery(s, c)
            val amount = c.d("amount", "Amount", "transferAmount", "TransferAmount") ?: throw BadRequest("amount")
            val toBrokerage = c.s("fundMovementAction").equals(brk.str("CreditAction"), true)
            if (amount <= 0) throw BadRequest("amount")
            if (toBrokerage && amount > cashAccount().num("Balance")) return@post Reply.error(417, "Not enough cash")
            if (!toBrokerage && amount > brk.num("totalBrokerageCashBalance")) return@post Reply.error(417, "Not enough brokerage cash")
            val sign = if (toBrokerage) 1 else -1
            brk.addProperty("totalBrokerageCashBalance", brk.num("totalBrokerageCashBalance") + sign * amount)
            AccountRoutes.post(s, cashAccount().str("AccountId")!!, -sign * amount, "Brokerage transfer", brk.str("TransactionType")!!)
            s.arr(brk, "fundTransferActvityList").add(jsonOf("fundMovementAction" to c.s("fundMovementAction"), "date" to s.now(),
                "transactionId" to s.nextId().toString(), "amount" to amount, "status" to brk.str("PendingStatus"), "failureReason" to null))
            Reply.ok()
        }
    }
}
