// Stand-ins for the outside services the in-tree SDKs call (not rebuilt; plain answers that let the SDKs' code run
// through its steps), served by the member server stand-in (see BackendServer.kt) under any base path:
// - sign-in journeys (com.obridex.idosdk, com.ts.coresdk): anonymous_invoke / mobile_approve start a journey of the
//   seed's "journeys" (the first whose name the request holds, else the journeyDefaults one); assert answers the
//   next step once the input holds what the step expects (a seed value such as member.Password), else the step's
//   "refused" answer (or "rejected" when it holds the step's rejectIf: the approval journey's one step offers the
//   app's answer option, under the id that the stand-in decoder gives it, and a denial's answer holds false); after the last step the "done" answer carries a one-time token that /api/mobilesession
//   takes; poll repeats the current step; key_exchange is refused (journeys here run unencrypted);
// - identity verification (com.obridex.identityverification): settings, session start, images, status (complete once
//   every required image is in), events, risk tokens, face authentication;
// - account protection (com.obridex.accountprotection): configuration (with this server's key) and encrypted event upload
//   (keeping the device's identified user);
// - the SDKs' log upload.
// Journey answers are the seed's templates, written in the field names the SDK's response parser reads; $SID,
// $TOKEN and $PIN in them are filled in here.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object SdkRoutes {
    private class Journey(val spec: JsonObject, var index: Int = 0, var failures: Int = 0) {
        val steps: List<JsonObject> get() = spec.getAsJsonArray("steps").map { it.asJsonObject }
    }

    fun register(r: Routes, s: Store) {
        val defaults = s.obj("journeyDefaults")
        val journeys = s.journeys
        val idv = s.verifications
        fun fill(template: JsonElement, sid: String, token: String? = null): Reply = Reply.ok(JsonParser.parseString(
            Reply.gson.toJson(template).replace("\$SID", sid).replace("\$TOKEN", token ?: "")
                .replace("\$PIN", "%06d".format(kotlin.random.Random.nextInt(1000000)))))

        /** The current step's answer, or the "done" answer with a new session token after the last step. */
        fun answer(sid: String, j: Journey): Reply {
            val step = j.steps.getOrNull(j.index) ?: run {
                journeys.remove(sid)
                val token = newId()
                s.arr(s.obj("login"), "journeyTokens").add(token)
                return fill(j.spec.get("done"), sid, token)
            }
            return fill(step.get("answer"), sid)
        }

        fun start(c: Call, fallback: String): Reply {
            val all = s.obj("journeys")
            val name = all.keySet().firstOrNull { n -> c.query.values.any { it == n } || contains(c.json, n) } ?: defaults.str(fallback)!!
            val sid = newId()
            val j = Journey(all.getAsJsonObject(name))
            journeys[sid] = j
            return answer(sid, j)
        }
        r.post("*/api/v2/auth/anonymous_invoke", secure = false) { c -> start(c, "journey") }
        r.post("*/api/v2/auth/mobile_approve", secure = false) { c -> start(c, "mobileApproveJourney") }
        r.post("*/api/v2/auth/assert", secure = false) { c ->
            val sid = c.q("sid") ?: return@post Reply.error(401, "No journey session")
            val j = journeys[sid] as? Journey ?: return@post Reply.error(401, "Unknown journey session")
            val step = j.steps.getOrNull(j.index) ?: return@post answer(sid, j)
            val expect = step.get("expect")?.asString?.let { secret(s, it) }
            when {
                step.get("rejectIf")?.asString?.let { contains(c.json, it) } == true -> { journeys.remove(sid); return@post fill(j.spec.get("rejected"), sid) }
                expect == null || contains(c.json, expect) -> { j.index++; j.failures = 0 }
                ++j.failures >= defaults.get("maxFailures").asInt -> { journeys.remove(sid); return@post fill(j.spec.get("rejected"), sid) }
                else -> return@post fill(step.get("refused"), sid)
            }
            answer(sid, j)
        }
        r.post("*/api/v2/auth/poll", secure = false) { c ->
            val sid = c.q("sid") ?: ""
            answer(sid, journeys[sid] as? Journey ?: return@post Reply.error(401, "Unknown journey session"))
        }
        r.post("*/api/v2/auth/create_debug_token", secure = false) { c -> fill(defaults.get("debugPin"), c.q("sid") ?: "") }
        r.post("*/api/v2/auth/key_exchange", secure = false) { Reply.error(400, "Encrypted journeys are not offered") }

        // Identity verification: a session completes once its required images are in.
        val idvConf = s.obj("identityVerification")
        r.get("*/api/v1/sdk-settings", secure = false) { Reply.ok(idvConf.get("Settings")) }
        r.post("*/api/v1/verification/start", secure = false) { c ->
            val token = c.s("start_token") ?: throw BadRequest("start_token")
            if (token.isBlank()) return@post Reply.error(401, "Invalid start token")
            val sid = newId()
            val required = idvConf.getAsJsonArray("RequiredImages")
            idv[sid] = jsonOf("missing" to required.deepCopy(), "polls" to 0, "user_token" to newId())
            Reply.ok(jsonOf("user_token" to idv[sid]!!.str("user_token"), "session_id" to sid, "settings" to idvConf.get("SessionSettings"), "required_images" to required))
        }
        fun session(c: Call): JsonObject {
            if (c.header("Authorization").isNullOrBlank()) throw Forbidden("No authorization")
            return idv[c.p("sessionId")] ?: throw NotFound("No verification session")
        }
        r.post("*/api/v1/verification/{sessionId}/images", secure = false) { c ->
            val v = session(c)
            val image = c.f("image") as? JsonObject ?: throw BadRequest("image")
            val type = image.str("image_type") ?: throw BadRequest("image_type")
            if (image.str("content").isNullOrEmpty()) return@post Reply.ok(jsonOf("complete" to false, "feedback" to "image_missing", "missing_images" to v.get("missing"), "custom_feedback" to null))
            v.getAsJsonArray("missing").remove(com.google.gson.JsonPrimitive(type))
            Reply.ok(jsonOf("complete" to (v.getAsJsonArray("missing").size() == 0), "feedback" to "ok", "missing_images" to v.get("missing"), "custom_feedback" to null))
        }
        r.get("*/api/v1/verification/{sessionId}/status", secure = false) { c ->
            val v = session(c)
            val missing = v.getAsJsonArray("missing")
            val polls = v.get("polls").asInt + 1
            v.addProperty("polls", polls)
            val status = when {
                missing.size() > 0 -> "capturing"
                polls < 2 -> "processing"
                else -> "complete"
            }
            Reply.ok(jsonOf("recapture_reason" to null, "status" to status, "callbackUrl" to null, "state" to null, "missing_images" to missing))
        }
        r.post("*/api/v1/verification/{sessionId}/events", secure = false) { c -> session(c); Reply.ok() }
        r.post("*/api/v1/verification/{sessionId}/risk-session-token", secure = false) { c -> session(c); Reply.ok(jsonOf("session_id" to c.p("sessionId"))) }
        r.post("*/api/v1/verification/{sessionId}/action-token", secure = false) { c -> session(c); Reply.ok(jsonOf("session_id" to c.p("sessionId"))) }
        r.post("*/api/v1/face-auth/{dsid}/start", secure = false) { c ->
            idv[c.p("dsid")] = jsonOf("missing" to jsonArrayOf(listOf(com.google.gson.JsonPrimitive("selfie"))), "polls" to 0)
            Reply.ok(jsonOf("session_id" to newId(), "token" to newId()))
        }
        r.post("*/api/v1/face-auth/{sessionId}/image", secure = false) { c ->
            val v = session(c)
            if (c.s("content").isNullOrEmpty()) return@post Reply.ok(jsonOf("feedback" to "image_missing"))
            v.getAsJsonArray("missing").remove(com.google.gson.JsonPrimitive("selfie"))
            Reply.ok(jsonOf("feedback" to null))
        }
        r.get("*/api/v1/face-auth/{sessionId}/status", secure = false) { c ->
            val v = session(c)
            Reply.ok(jsonOf("status" to if (v.getAsJsonArray("missing").size() > 0) "capturing" else "complete"))
        }

        // Account protection and the SDKs' logs.
        // The configuration hands out this server's RSA key; events come encrypted with it (AES-GCM data, RSA-OAEP key).
        r.get("*/conf", secure = false) { c ->
            if (c.q("clientId").isNullOrBlank()) return@get Reply.error(401, "No client id")
            Reply.ok(s.obj("riskConfig").deepCopy().apply {
                addProperty("timeStamp", System.currentTimeMillis())
                add("publicKeyObj", jsonOf("keyId" to s.obj("riskEvents").str("KeyId"),
                    "publicKey" to java.util.Base64.getEncoder().encodeToString(s.riskKeys.public.encoded)))
            })
        }
        r.post("*/events", secure = false) { c ->
            val payload = try {
                val rsa = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(javax.crypto.Cipher.DECRYPT_MODE, s.riskKeys.private) }
                val key = javax.crypto.spec.SecretKeySpec(rsa.doFinal(java.util.Base64.getDecoder().decode(c.s("key"))), "AES")
                val data = java.util.Base64.getDecoder().decode(c.s("data"))
                val aes = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
                aes.init(javax.crypto.Cipher.DECRYPT_MODE, key, javax.crypto.spec.GCMParameterSpec(128, data, 0, 12))
                JsonParser.parseString(String(aes.doFinal(data, 12, data.size - 12))).asJsonObject
            } catch (e: Exception) {
                return@post Reply.error(400, "The events can't be read")
            }
            val events = s.obj("riskEvents")
            events.addProperty("Received", (events.get("Received")?.asInt ?: 0) + ((payload.field("events") as? JsonArray)?.size() ?: 0))
            // The device's user: an identification event names the user it identifies (its batch goes out under the
            // previous one, and batches arrive in any order); a batch without a user keeps the last. The SDK takes the
            // answered user as its own (an empty one clears it), so this is what is answered.
            val identified = (payload.field("events") as? JsonArray)?.mapNotNull { it as? JsonObject }?.lastOrNull { it.str("type") == "identification" }
            val userId = identified?.let { (it.field("data") as? JsonObject)?.str("userId") ?: "" }
                ?: payload.str("userId")?.takeIf { it.isNotEmpty() } ?: events.str("LastUserId")
            events.put("LastUserId", userId)
            Reply.ok(jsonOf("actionToken" to newId(), "sessionToken" to newId(), "userId" to userId))
        }
        r.post("*/log/v{n}/client/{key}/{system}/{subsystem}", secure = false) { c ->
            val entries = (c.f("logEntries") as? JsonArray)?.size() ?: 0
            s.obj("sdkLogs").addProperty(c.p("subsystem"), (s.obj("sdkLogs").get(c.p("subsystem"))?.asInt ?: 0) + entries)
            Reply.ok()
        }
    }

    /** The value a journey step waits for: "member.Password", "login.otpCode", or a literal. */
    private fun secret(s: Store, ref: String): String? =
        if ('.' in ref) s.obj(ref.substringBefore('.')).str(ref.substringAfter('.')) else ref

    private fun contains(e: JsonElement?, value: String): Boolean = when {
        e == null || e.isJsonNull -> false
        e.isJsonPrimitive -> e.asString == value || e.asString.contains("\"$value\"")
        e.isJsonArray -> e.asJsonArray.any { contains(it, value) }
        else -> e.asJsonObject.entrySet().any { contains(it.value, value) }
    }
}
