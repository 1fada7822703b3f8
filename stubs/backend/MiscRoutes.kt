// Stand-in member server (see BackendServer.kt): message center (MessageApi), chat identity (IntercomApi),
// single-sign-on shortcuts (SsoApiService), barcode eligibility (BarcodeApiService), push registrations
// (PushNotificationApiService, MiscApiService), product features / links / flags (MiscApiService) and app
// versions (AppVersionApi).
package backend

import com.google.gson.JsonObject
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object MiscRoutes {
    fun register(r: Routes, s: Store) {
        fun messages() = s.arr("messages")
        fun message(id: String) = s.need(messages(), id, "MessageTrackId")
        fun details(m: JsonObject) = m.getAsJsonObject("Details") ?: JsonObject().also { m.add("Details", it) }

        r.get("/api/message/get") { c ->
            s.checkMember(c.q("member"))
            Reply.ok(jsonArrayOf(messages().objects().filter { it.get("Archived")?.asBoolean != true }
                .filter { m -> details(m).str("DateExpires")?.let { it >= s.now() } ?: true }
                .sortedByDescending { it.str("DateCreated") }.map { it.deepCopy().apply { remove("Details") } }))
        }
        r.get("/api/message/details/{id}") { c -> Reply.ok(message(c.p("id"))) }
        r.get("/api/message/read/{id}") { c ->
            val m = message(c.p("id"))
            val read = c.q("value")?.toBoolean() ?: true
            m.addProperty("Read", read)
            details(m).put("DateRead", if (read) s.now() else null)
            Reply.text("OK")
        }
        r.get("/api/message/rate/{id}") { c ->
            val m = message(c.p("id"))
            val value = c.q("value")?.toIntOrNull()?.takeIf { it in 1..5 } ?: throw BadRequest("A rating from 1 to 5 was expected")
            if (details(m).get("TrackRating")?.asBoolean == false) return@get Reply.error(409, "The message can't be rated")
            details(m).addProperty("Rating", value)
            details(m).addProperty("HasRating", true)
            Reply.text("OK")
        }
        r.post("/api/message/archive/{id}") { c ->
            val m = message(c.p("id"))
            m.addProperty("Archived", c.q("value")?.toBoolean() ?: true)
            details(m).put("DateArchived", s.now())
            Reply.text("OK")
        }

        // The chat service's user hash: HMAC-SHA256 of the member's GUID with the seed's secret.
        r.get("/api/intercomdata/Android") {
            val guid = s.member.str("MemberGuid")!!
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(s.obj("chat").str("Secret")!!.toByteArray(), "HmacSHA256")) }
            Reply.ok(jsonOf("MemberGuid" to guid, "HashedMemberGuid" to mac.doFinal(guid.toByteArray()).joinToString("") { "%02x".format(it) }))
        }

        // Single sign-on: a one-time shortcut link to the destination page, opened through /SignOn/Shortcut/{token}.
        r.post("/SignOn/CreateSignOnShortcutV2") { c ->
            val dest = c.s("DestinationUrl") ?: throw BadRequest("DestinationUrl")
            val token = newId()
            s.obj("ssoShortcuts").addProperty(token, dest)
            Reply.text("http://${c.header("Host")}/SignOn/Shortcut/$token")
        }
        r.get("/SignOn/Shortcut/{token}", secure = false) { c ->
            val dest = s.obj("ssoShortcuts").remove(c.p("token"))?.asString ?: return@get Reply.error(404, "Unknown or used link")
            Reply(302, null, mapOf("Location" to dest))
        }

        // Barcode eligibility: the answer is the seed's prefix and result code (invalid scan, not found, or the item's).
        r.get("/api/barcode/lookupItem/{barcode}") { c ->
            val code = c.p("barcode")
            val result = when {
                !validBarcode(code) -> "7"
                else -> s.obj("barcodes").getAsJsonObject(code.trimStart('0'))?.str("code") ?: "6"
            }
            Reply.text(s.db.get("barcodePrefix").asString + result)
        }

        // Push registrations of this member's devices.
        fun regs() = s.arr("pushRegistrations")
        fun register(c: Call): Reply {
            val o = c.obj.deepCopy()
            val device = o.str("tokenId", "deviceId", "DeviceId")
            device?.let { d -> regs().objects().filter { it.str("tokenId", "deviceId", "DeviceId") == d }.forEach { regs().remove(it) } }
            o.addProperty("registrationId", newId())
            o.addProperty("RegistrationId", o.str("registrationId"))
            o.addProperty("dateCreated", s.now())
            regs().add(o)
            return Reply.ok()
        }
        r.post("api/pushnotification/registrations/register") { c -> register(c) }
        r.post("/api/pushnotification/registrations") { c -> register(c) }
        r.get("/api/pushnotification/registrations") { Reply.ok(regs()) }
        r.get("/api/pushnotification/registrations/{id}") { c -> Reply.ok(s.need(regs(), c.p("id"), "registrationId")) }
        r.delete("/api/pushnotification/registrations") { regs().objects().forEach { regs().remove(it) }; Reply.ok() }
        r.delete("/api/pushnotification/registrations/DeleteAllRegistrationsForDevice") { c ->
            val d = c.q("deviceId") ?: throw BadRequest("deviceId")
            regs().objects().filter { it.str("tokenId", "deviceId", "DeviceId") == d }.forEach { regs().remove(it) }
            Reply.ok()
        }
        r.delete("/api/pushnotification/registrations/{id}") { c -> regs().remove(s.need(regs(), c.p("id"), "registrationId")); Reply.ok() }

        // Product features, links and flags; app versions (also asked before sign-in).
        r.get("/api/product/combinedfeatures") { Reply.ok(s.obj("product")) }
        r.get("/api/product/affiliateLinks") { Reply.ok(s.obj("affiliateLinks")) }
        r.get("/api/FeatureFlag/{flag}", secure = false) { c ->
            val flag = s.obj("featureFlags").get(c.p("flag")) ?: return@get Reply.error(404, "Unknown flag")
            Reply.text(flag.asBoolean)
        }
        r.get("/api/mobile/GetCurrentAppVersion/{os}", secure = false) { c ->
            val v = s.obj("appVersion")
            if (!c.p("os").equals(v.str("Os"), true)) return@get Reply.error(404, "Unknown platform")
            Reply.ok(jsonOf("CurrentVersion" to v.get("CurrentVersion")))
        }
        r.get("/mobile/MobileAndroidVersion", secure = false) {
            val v = s.obj("appVersion")
            Reply.ok(jsonOf("minAndroidVersion" to v.get("minAndroidVersion"), "minAppVersion" to v.get("minAppVersion")))
        }
    }

    /** UPC-A / EAN-8 / EAN-13 / GTIN-14: the last digit checks the others (weights 3 and 1 from the right). */
    fun validBarcode(code: String): Boolean {
        if (code.length !in setOf(8, 12, 13, 14) || !code.all { it.isDigit() }) return false
        val digits = code.map { it - '0' }
        val sum = digits.dropLast(1).reversed().mapIndexed { i, d -> if (i % 2 == 0) d * 3 else d }.sum()
        return (10 - sum % 10) % 10 == digits.last()
    }
}
