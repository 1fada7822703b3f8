// Stand-in member server (see BackendServer.kt): expenses and claims (ExpenseApiService), payments and
// reimbursements (PaymentApi), the document library (DocumentApiService) and tax forms / statements
// (TaxDocumentsApiService).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Base64

object ExpenseRoutes {
    fun register(r: Routes, s: Store) {
        val exp = s.obj("expenses")
        fun claims() = s.arr("claims")

        r.get("/api/v2/claim") {
            Reply.ok(jsonOf("ClaimItems" to jsonArrayOf(claims().objects().filter { it.get("Deleted")?.asBoolean != true }.map { row(it) }),
                "AgreementState" to exp.get("AgreementState"), "IsExcludingUnauthorizedClaims" to false))
        }
        r.post("/api/claim") { c ->
            val amount = c.d("amount") ?: throw BadRequest("amount")
            if (amount <= 0) throw BadRequest("amount")
            val accountType = c.s("account")
            val id = s.nextId().toString()
            val start = c.s("serviceStartDate") ?: s.today()
            val claim = jsonOf(
                "ClaimId" to id, "RealClaimId" to id, "Amount" to "%.2f".format(amount), "UnpaidAmount" to "%.2f".format(amount),
                "ClaimDate" to s.now(), "ServiceStartDate" to start, "ServiceEndDate" to (c.s("serviceEndDate") ?: start),
                "ClaimStatus" to exp.str("NewStatus"), "Status" to exp.str("NewStatus"), "ExpenseType" to c.s("expenseType"),
                "Provider" to c.s("providerName"), "PayToName" to c.s("payToName"), "PatientName" to (c.s("dependentName") ?: s.obj("profile").str("NameFirstName")),
                "DependentId" to c.s("dependentId"), "Notes" to c.s("notes"), "Source" to exp.str("MemberSource"),
                "AccountTypes" to jsonArrayOf(listOfNotNull(accountType?.let { JsonPrimitive(it) })),
                "PatientAccountNumber" to c.s("patientAccountNumber"), "Address" to jsonOf("Street1" to c.s("street1"),
                    "Street2" to c.s("street2"), "City" to c.s("city"), "State" to c.s("state"), "PostalCode" to c.s("postalCode")),
                "CanLinkToImage" to true, "CanLinkToPayment" to true, "IsIntegrated" to false, "Private" to false,
                "Payments" to JsonArray(), "Documents" to JsonArray(),
            )
            claims().add(claim)
            Reply.ok(detail(s, claim))
        }
        r.get("/api/ClaimDetail/ClaimsDetails/{id}") { c ->
            val ids = c.p("id").split(',')
            Reply.ok(jsonArrayOf(ids.map { detail(s, s.need(claims(), it, "ClaimId")) }))
        }
        r.get("/api/ClaimDetail/{id}") { c -> Reply.ok(detail(s, s.need(claims(), c.p("id"), "ClaimId"))) }
        // Status changes: the seed's DeletedStatus removes the expense from the list.
        r.post("/api/ClaimDetail") { c ->
            val claim = s.need(claims(), c.s("claimid"), "ClaimId")
            val status = c.s("status") ?: throw BadRequest("status")
            if (s.arr(claim, "Payments").size() > 0 && status == exp.str("DeletedStatus")) return@post Reply.error(409, "The expense has payments")
            claim.addProperty("Status", status)
            claim.addProperty("ClaimStatus", status)
            if (status == exp.str("DeletedStatus")) claim.addProperty("Deleted", true)
            Reply.ok(detail(s, claim))
        }

        // Payments out of the accounts; a reimbursement pays the listed expenses from the HSA.
        fun payments() = s.arr("payments")
        r.get("/api/paymentsmember/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            val pending = c.q("includepending")?.toBoolean() ?: true
            Reply.ok(jsonArrayOf(payments().objects().filter { pending || it.str("status") != exp.str("PendingStatus") }))
        }
        r.get("/api/payment/{paymentId}") { c -> Reply.ok(s.need(payments(), c.p("paymentId"), "paymentId")) }
        // A payment as the transaction details screen reads it, with the expenses and library documents linked to it.
        r.get("/api/v2/payment/{paymentId}") { c ->
            val p = s.need(payments(), c.p("paymentId"), "paymentId")
            val docs = s.arr("documents").objects().filter { d -> s.arr(d, "Payments").any { it.asString == p.str("paymentId") } }
            Reply.ok(jsonOf("PaymentId" to p.str("paymentId"), "Amount" to p.get("amount"), "PaymentDate" to p.get("paymentDate"),
                "Effective" to p.get("paymentDate"), "Status" to p.get("status"), "Description" to p.get("description"),
                "PayeeName" to p.get("description"), "Account" to p.get("account"), "PaymentType" to p.get("method"),
                "LinkedClaims" to s.arr(p, "claimIds"), "LinkedDocuments" to jsonArrayOf(docs)))
        }
        r.post("/api/payment/SubmitPayment?linktoclaim") { c -> link(s, c, c.q("linktoclaim")!!, true) }
        r.post("/api/payment/SubmitPayment?unlinkfromclaim") { c -> link(s, c, c.q("unlinkfromclaim")!!, false) }
        r.post("/api/payment/SubmitBatchReimbursement") { c ->
            s.checkMember(c.q("member"))
            val items = (c.json as? JsonArray)?.objects() ?: throw BadRequest("A list of items was expected")
            val hsa = s.arr("accounts").objects().first { it.str("Type") == exp.str("ReimbursingAccountType") }
            // An item names its expense at the top or in expenseDetails, and may give the paying account and
            // the amount; without them the HSA pays the expense's whole unpaid amount.
            val picked = items.map { i ->
                val id = i.str("ClaimId", "claimId", "paymentId", "id") ?: i.getAsJsonObject("expenseDetails")?.str("claimId")
                val claim = s.find(claims(), id, "ClaimId") ?: throw BadRequest("No expense $id")
                val account = i.str("accountId")?.let { s.need(s.arr("accounts"), it, "AccountId") } ?: hsa
                Triple(claim, account, i.str("paymentAmount")?.toDouble() ?: claim.str("UnpaidAmount")!!.toDouble())
            }
            if (picked.groupBy { it.second }.any { (account, list) -> list.sumOf { it.third } > account.num("Balance") })
                return@post Reply.error(417, "Not enough balance")
            picked.forEach { (claim, account, amount) ->
                val paymentId = s.nextId().toString()
                payments().add(jsonOf("paymentId" to paymentId, "status" to exp.str("PendingStatus"),
                    "description" to (claim.str("Provider") ?: "Reimbursement"), "amount" to amount, "paymentDate" to s.now(),
                    "account" to account.str("AccountId"), "method" to exp.str("ReimbursementType"),
                    "claimIds" to jsonArrayOf(listOf(JsonPrimitive(claim.str("ClaimId"))))))
                s.arr(claim, "Payments").add(paymentId)
                val unpaid = maxOf(claim.str("UnpaidAmount")!!.toDouble() - amount, 0.0)
                claim.addProperty("UnpaidAmount", "%.2f".format(unpaid))
                if (unpaid == 0.0) {
                    claim.addProperty("Status", exp.str("PaidStatus"))
                    claim.addProperty("ClaimStatus", exp.str("PaidStatus"))
                }
                AccountRoutes.post(s, account.str("AccountId")!!, -amount, "Reimbursement", exp.str("ReimbursementType")!!, paymentId)
            }
            Reply.ok()
        }

        // The document library.
        fun docs() = s.arr("documents")
        r.post("/api/v2/Document") { c ->
            val files = c.parts().filter { it.fileName != null || it.bytes.isNotEmpty() }
            if (files.isEmpty()) throw BadRequest("No file")
            Reply.ok(jsonArrayOf(files.map { f -> JsonPrimitive(newId().also { storeFile(s, "cache:$it", f) }) }))
        }
        r.post("/api/DocumentDetails") { c ->
            s.checkMember(c.s("MemberId"))
            val key = c.s("CacheKey")
            val file = s.obj("files").getAsJsonObject("cache:$key")
                ?: return@post Reply.ok(jsonOf("LibraryItemId" to 0, "Status" to s.obj("documentsConfig").get("FailedStatus"), "Message" to "Upload the file first"))
            val id = s.nextId().toInt()
            s.obj("files").remove("cache:$key")
            s.obj("files").add(id.toString(), file)
            val mime = file.str("MimeType") ?: "application/octet-stream"
            docs().add(jsonOf("LibraryItemId" to id, "Member" to s.memberId, "Description" to c.s("DocumentName"), "Added" to s.now(),
                "Updated" to s.now(), "Type" to c.f("Type")?.asInt, "MimeType" to mime, "ContentLength" to file.get("Length"),
                "OriginalFileName" to file.str("FileName"), "ServiceDate" to c.s("DateSpecified"), "Date" to c.s("DateSpecified"),
                "Notes" to c.s("Notes"), "UploadMethod" to c.s("UploadMethod")?.uppercase(), "Claims" to JsonArray(), "Payments" to JsonArray(),
                "IsPdf" to mime.contains("pdf"), "AddedDateShort" to s.today()))
            Reply.ok(jsonOf("LibraryItemId" to id, "Status" to s.obj("documentsConfig").get("SuccessStatus"), "Message" to ""))
        }
        r.get("/api/librarymember/{memberId}") { c ->
            s.checkMember(c.p("memberId"))
            val all = docs().objects()
            val linked = all.filter { s.arr(it, "Claims").size() + s.arr(it, "Payments").size() > 0 }
            Reply.ok(jsonOf("MemberId" to s.memberId, "LinkedLibraryItems" to jsonArrayOf(linked),
                "UnlinkedLibraryItems" to jsonArrayOf(all - linked.toSet()), "AllLibraryItems" to jsonArrayOf(all)))
        }
        r.get("/Member/DocumentHandler.ashx") { c ->
            val f = s.obj("files").getAsJsonObject(c.q("id") ?: "") ?: return@get Reply.error(404, "No such document")
            Reply(200, Base64.getDecoder().decode(f.str("Content")), contentType = f.str("MimeType"))
        }
        r.post("/api/LibraryItems?delete=true") { c ->
            s.checkMember(c.q("member"))
            val doc = s.need(docs(), c.s("LibraryItemId"), "LibraryItemId")
            docs().remove(doc)
            s.obj("files").remove(doc.str("LibraryItemId"))
            Reply.ok()
        }
        r.post("/api/LibraryItems") { c ->
            s.checkMember(c.q("member"))
            val doc = s.need(docs(), c.s("LibraryItemId"), "LibraryItemId")
            listOf("Description", "ServiceDate", "Date", "Provider", "Dependent", "Type").forEach { k -> c.f(k)?.let { doc.add(k, it) } }
            doc.addProperty("Updated", s.now())
            Reply.ok()
        }
        r.post("/api/libraryitems?claim") { c ->
            val doc = s.need(docs(), c.s("LibraryItemId"), "LibraryItemId")
            val claim = s.need(claims(), c.q("claim"), "ClaimId")
            if (s.arr(doc, "Claims").none { it.asString == claim.str("ClaimId") }) s.arr(doc, "Claims").add(claim.str("ClaimId"))
            claim.addProperty("HasLinkedImages", true)
            Reply.ok()
        }
        r.post("/api/libraryitems?payment") { c ->
            val doc = s.need(docs(), c.s("LibraryItemId"), "LibraryItemId")
            val payment = s.need(payments(), c.q("payment"), "paymentId")
            if (s.arr(doc, "Payments").none { it.asString == payment.str("paymentId") }) s.arr(doc, "Payments").add(payment.str("paymentId"))
            Reply.ok()
        }
        r.delete("/api/v2/libraryitem/{id}/claim/{claimId}") { c ->
            val doc = s.need(docs(), c.p("id"), "LibraryItemId")
            s.arr(doc, "Claims").remove(JsonPrimitive(c.p("claimId")))
            s.find(claims(), c.p("claimId"), "ClaimId")?.addProperty("HasLinkedImages", docs().objects().any { d -> s.arr(d, "Claims").any { it.asString == c.p("claimId") } })
            Reply.ok()
        }
        r.delete("/api/v2/libraryitem/{id}/payment/{paymentId}") { c ->
            val doc = s.need(docs(), c.p("id"), "LibraryItemId")
            s.arr(doc, "Payments").remove(JsonPrimitive(c.p("paymentId")))
            Reply.ok()
        }

        // Tax forms and statements: the PDFs are drawn from the records.
        val tax = s.obj("taxForms")
        fun formList(kind: String) = jsonOf("ContentEncoding" to null, "ContentType" to null, "JsonRequestBehavior" to 0,
            "Data" to jsonArrayOf(s.arr(tax, kind).objects().map { it.deepCopy().apply { remove("Lines") } }))
        fun form(kind: String, id: String): Reply {
            val f = s.find(s.arr(tax, kind), id, "TaxFormId") ?: return Reply.ok(pdfReply(null, "No such form"))
            return Reply.ok(pdfReply(pdf(listOf("$kind ${f.str("TaxYear")}", f.str("TrusteeName") ?: "") + s.arr(f, "Lines").map { it.asString }), null))
        }
        r.get("/api/taxforms/get1099SaPdfValues") { Reply.ok(formList("1099SA")) }
        r.get("/api/taxforms/get1099SaPdf/{id}") { c -> form("1099SA", c.p("id")) }
        r.get("/api/taxforms/getTaxForm5498SaValues") { Reply.ok(formList("5498SA")) }
        r.get("/api/taxforms/getTaxForm5498Sa/{id}") { c -> form("5498SA", c.p("id")) }
        r.get("/api/taxforms/monthlyStatement/{year}/{month}/{accountType}") { c ->
            val prefix = "%s-%02d".format(c.p("year"), c.p("month").toInt())
            val accounts = s.arr("accounts").objects().filter { it.str("Type").equals(c.p("accountType"), true) || it.str("AccountType") == c.p("accountType") }
            if (accounts.isEmpty()) return@get Reply.ok(pdfReply(null, "No such account"))
            val lines = s.arr("transactions").objects().filter { t -> accounts.any { it.str("AccountId") == t.str("AccountId") } && t.str("TransactionDate")!!.startsWith(prefix) }
                .map { "${it.str("TransactionDate")!!.take(10)}  ${it.str("Description")}  ${it.str("Amount")}" }
            Reply.ok(pdfReply(pdf(listOf("Statement $prefix ${c.p("accountType")}") + lines), null))
        }
        r.get("/api/taxforms/returnYearEndStatement/{year}") { c ->
            val year = c.p("year")
            val lines = s.arr("transactions").objects().filter { it.str("TransactionDate")!!.startsWith(year) }
                .map { "${it.str("TransactionDate")!!.take(10)}  ${it.str("Description")}  ${it.str("Amount")}" }
            Reply.ok(pdfReply(pdf(listOf("Year-end statement $year") + lines), null))
        }
    }

    private fun row(c: JsonObject) = c.deepCopy().apply {
        remove("Payments"); remove("Documents"); remove("Address"); remove("Deleted")
        addProperty("HasLinkedPayments", c.getAsJsonArray("Payments")?.size() ?: 0 > 0)
        if (!has("HasLinkedImages")) addProperty("HasLinkedImages", false)
        val date = c.str("ServiceStartDate") ?: c.str("ClaimDate") ?: ""
        if (date.length >= 10) { addProperty("ExpenseYear", date.take(4)); addProperty("ExpenseMonth", date.substring(5, 7)); addProperty("ExpenseDay", date.substring(8, 10)) }
    }

    /** One expense as the claim-detail class reads it, with its payments and documents. */
    private fun detail(s: Store, c: JsonObject): JsonObject {
        val a = c.getAsJsonObject("Address")
        return jsonOf("claimId" to c.get("ClaimId"), "realClaimId" to c.get("RealClaimId"), "status" to c.get("Status"),
            "claimDate" to c.get("ClaimDate"), "claimDateString" to c.str("ClaimDate")?.take(10), "expenseType" to c.get("ExpenseType"),
            "patient" to c.get("PatientName"), "payToName" to c.get("PayToName"), "providerName" to c.get("Provider"),
            "providerStreet1" to a?.get("Street1"), "providerStreet2" to a?.get("Street2"), "providerCity" to a?.get("City"),
            "providerState" to a?.get("State"), "providerZip" to a?.get("PostalCode"), "patientAccountNumber" to c.get("PatientAccountNumber"),
            "amount" to c.str("Amount")?.toDouble(), "unpaidAmount" to c.str("UnpaidAmount")?.toDouble(), "insurancePaid" to 0.0,
            "payToStreet1" to a?.get("Street1"), "payToStreet2" to a?.get("Street2"), "payToCity" to a?.get("City"),
            "payToState" to a?.get("State"), "payToZip" to a?.get("PostalCode"), "source" to c.get("Source"),
            "isIntegrated" to c.get("IsIntegrated"),
            "isPrivate" to (c.get("Private")?.asBoolean ?: false), "notes" to c.get("Notes"),
            "linkedPayments" to jsonArrayOf(s.arr(c, "Payments").mapNotNull { id -> s.find(s.arr("payments"), id.asString, "paymentId") }.map {
                jsonOf("PaymentId" to it.get("paymentId"), "Amount" to "%.2f".format(it.num("amount")), "PaymentDate" to it.get("paymentDate"),
                    "Account" to it.get("account"), "Status" to it.get("status"), "Method" to it.get("method"))
            }),
            "linkedImages" to jsonArrayOf(s.arr("documents").objects().filter { d -> s.arr(d, "Claims").any { it.asString == c.str("ClaimId") } }.map {
                jsonOf("ImageId" to it.get("LibraryItemId"), "MimeType" to it.get("MimeType"), "ImageData" to null, "Width" to null, "Height" to null,
                    "Date" to it.get("Date"), "Description" to it.get("Description"))
            }))
    }

    private fun link(s: Store, c: Call, claimId: String, on: Boolean): Reply {
        val claim = s.need(s.arr("claims"), claimId, "ClaimId")
        val paymentId = c.s("paymentId", "PaymentId") ?: throw BadRequest("paymentId")
        val payment = s.need(s.arr("payments"), paymentId, "paymentId")
        val list = s.arr(claim, "Payments")
        if (on && list.none { it.asString == paymentId }) list.add(paymentId)
        if (!on) list.remove(JsonPrimitive(paymentId))
        val ids = s.arr(payment, "claimIds")
        if (on && ids.none { it.asString == claimId }) ids.add(claimId)
        if (!on) ids.remove(JsonPrimitive(claimId))
        return Reply.ok()
    }

    fun storeFile(s: Store, key: String, f: Call.Part) {
        s.obj("files").add(key, jsonOf("FileName" to f.fileName, "MimeType" to (f.contentType ?: "application/octet-stream"),
            "Length" to f.bytes.size, "Content" to Base64.getEncoder().encodeToString(f.bytes)))
    }

    private fun pdfReply(bytes: ByteArray?, error: String?) = jsonOf("Success" to (bytes != null), "ErrorMessage" to error,
        "Data" to bytes?.let { Base64.getEncoder().encodeToString(it) }, "PdfUri" to null)

    /** A one-page PDF with the given lines of text. */
    fun pdf(lines: List<String>): ByteArray {
        val text = lines.joinToString(" T* ") { "(" + it.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj" }
        val stream = "BT /F1 11 Tf 14 TL 50 780 Td $text ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
