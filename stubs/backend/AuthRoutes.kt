// Stand-in member server (see BackendServer.kt): sign-in, session, MFA, online-ID checks (KBA / ID-OTP),
// enrollment and security questions (LoginApiService, MfaApiService, OnlineIdApi, EnrollmentApi, AccountApi's
// /api/v1/security and keepAlive).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AuthRoutes {
    fun register(r: Routes, s: Store) {
        val login = s.obj("login")
        val mfaPassed = s.mfaPassed
        fun status(name: String): Int = login.getAsJsonObject("statusCodes").get(name).asInt
        fun code(name: String): Int = s.obj("enrollment").getAsJsonObject("statusCodes").get(name).asInt

        fun signIn(extra: Map<String, String> = emptyMap()): Pair<String, Map<String, String>> {
            val token = s.openSession()
            if (s.member.get("MfaRequired")?.asBoolean != true) mfaPassed += token
            return token to (extra + ("Set-Cookie" to "${s.cookieName}=$token; Path=/; HttpOnly"))
        }

        fun session(c: Call, status: Int, token: String?): JsonObject = jsonOf(
            "d" to jsonOf(
                "__type" to login.str("SessionType"),
                "status" to status,
                "AuthCookieName" to if (token != null) s.cookieName else null,
                "AuthCookieValue" to token,
                "MemberId" to if (token != null) s.memberId else null,
                "MemberChatPtaString" to if (token != null) s.member.str("MemberGuid") else null,
                "IsMemberService" to false,
                "AppUpdateVersion" to s.obj("appVersion").str("CurrentVersion"),
            )
        )

        fun versionStatus(appVersion: String?): Int? {
            val v = s.obj("appVersion")
            return when {
                older(appVersion, v.str("minAppVersion")) -> status("REQUIRED_UPDATE")
                older(appVersion, v.str("CurrentVersion")) -> status("OPTIONAL_UPDATE")
                else -> null
            }
        }

        r.post("/Partner/MobileAuthenWS.asmx/AppLogin", secure = false) { c ->
            val username = c.s("Username") ?: ""
            val password = c.s("Password") ?: ""
            val m = s.member
            val locked = (m.get("FailedLogins")?.asInt ?: 0) >= login.get("maxFailedLogins").asInt
            when {
                !username.equals(m.str("Username"), true) -> Reply.ok(session(c, status("FAILED"), null))
                locked -> Reply.ok(session(c, status("FAILED_LOCKED"), null))
                password != m.str("Password") -> {
                    m.addProperty("FailedLogins", (m.get("FailedLogins")?.asInt ?: 0) + 1)
                    Reply.ok(session(c, status("FAILED"), null))
                }
                versionStatus(c.s("AppVersion")) == status("REQUIRED_UPDATE") ->
                    Reply.ok(session(c, status("REQUIRED_UPDATE"), null))
                else -> {
                    m.addProperty("FailedLogins", 0)
                    val (token, headers) = signIn()
                    Reply.ok(session(c, versionStatus(c.s("AppVersion")) ?: status("SUCCESS"), token), headers)
                }
            }
        }

        // The body is the token request as a JSON string: a login token the member's web session handed out.
        r.post("/Partner/MobileAuthenWS.asmx/AppLoginWithToken", secure = false) { c ->
            val sent = c.s("token") ?: c.text
            val tokens = s.arr(login, "loginTokens")
            if (tokens.none { sent.contains(it.asString) }) return@post Reply.ok(session(c, status("FAILED"), null))
            tokens.remove(tokens.first { sent.contains(it.asString) })
            val (token, headers) = signIn()
            Reply.ok(session(c, status("SUCCESS"), token), headers)
        }

        // A journey's success token (see SdkRoutes) is exchanged for the session cookie.
        r.post("/api/mobilesession", secure = false) { c ->
            val tokens = s.arr(login, "journeyTokens")
            val t = tokens.map { it.asString }.firstOrNull { c.text.contains(it) } ?: return@post Reply.error(401, "Unknown token")
            tokens.remove(tokens.first { it.asString == t })
            val (token, headers) = signIn()
            mfaPassed += token
            Reply(200, null, headers)
        }

        // The body is the username wrapped as a JSON string.
        r.post("/api/mobilesession/checkoidc", secure = false) { c ->
            val m = s.member
            val asked = m.str("Username")!!
            Reply.text(c.text.contains(asked, true) && m.get("UsesOidc")?.asBoolean == true)
        }

        r.get("/api/sessionutilities/keepAlive") { Reply.text(true) }

        // MFA after sign-in: the state names are the seed's (login.mfaStates), the code is the seed's OTP.
        r.get("/api/postloginprocess/initialstate") { c ->
            val states = login.getAsJsonObject("mfaStates")
            Reply.text(states.str(if (c.session in mfaPassed) "done" else "required")!!)
        }
        r.get("/api/mfa/obfuscatedcontactinformation") {
            val p = s.obj("profile")
            Reply.ok(jsonOf(
                "ObfuscatedEmail" to mask(p.str("ContactEmail")),
                "ObfuscatedPhoneNumbers" to jsonArrayOf(phones(s).mapNotNull { mask(it) }.map { com.google.gson.JsonPrimitive(it) }),
            ))
        }
        r.post("/api/mfa/sendOtp") { c ->
            val mfa = s.obj("mfa")
            val sent = mfa.get("Sent")?.asInt ?: 0
            if (sent >= login.get("maxOtpSends").asInt) return@post Reply.ok(challenge(mfa, false, "Too many codes sent"))
            mfa.addProperty("Sent", sent + 1)
            mfa.put("Mechanism", c.s("otpMechanism", "OtpMechanism"))
            mfa.addProperty("Pending", true)
            Reply.ok(challenge(mfa, true, null))
        }
        r.post("/api/mfa/verifyOtp") { c ->
            val mfa = s.obj("mfa")
            if (mfa.get("Locked")?.asBoolean == true) return@post Reply.ok(challenge(mfa, false, "Locked"))
            val ok = mfa.get("Pending")?.asBoolean == true && c.s("otpCode", "OtpCode", "code") == login.str("otpCode")
            if (ok) {
                mfaPassed += c.session!!
                mfa.addProperty("Pending", false)
                mfa.addProperty("Failures", 0)
            } else {
                val n = (mfa.get("Failures")?.asInt ?: 0) + 1
                mfa.addProperty("Failures", n)
                if (n >= login.get("maxOtpFailures").asInt) mfa.addProperty("Locked", true)
            }
            Reply.ok(challenge(mfa, ok, if (ok) null else "Invalid code"))
        }
        r.get("/api/mfa/getcurrentmfachallenge") { Reply.ok(challenge(s.obj("mfa"), true, null)) }

        // Online ID: knowledge-based questions, or a code sent to a phone.
        val online = s.obj("onlineId")
        fun onlineStatus(ok: Boolean, message: String?, questions: JsonArray? = null) = jsonOf(
            "OnlineIdStep" to online.str("Step"),
            "ChallengeLocked" to (online.get("Locked")?.asBoolean ?: false),
            "IsLocked" to (online.get("Locked")?.asBoolean ?: false),
            "Success" to ok,
            "Message" to message,
        ).also { if (questions != null) it.add("Questions", questions) }
        fun failOnline(): JsonObject {
            val n = (online.get("Failures")?.asInt ?: 0) + 1
            online.addProperty("Failures", n)
            if (n >= login.get("maxOtpFailures").asInt) online.addProperty("Locked", true)
            return onlineStatus(false, "Not verified")
        }
        r.post("/api/onlineid/kba/disclaimer") { c ->
            if (c.json.asString.toBooleanStrictOrNull() != true) return@post Reply.ok(onlineStatus(false, "Disclaimer not accepted"))
            val qs = online.getAsJsonArray("Questions").deepCopy()
            qs.objects().forEach { it.remove("Answer") }
            Reply.ok(onlineStatus(true, null, qs))
        }
        r.post("/api/onlineid/kba/validateQuestionResponses") { c ->
            if (online.get("Locked")?.asBoolean == true) return@post Reply.ok(onlineStatus(false, "Locked"))
            val answers = (c.f("Answers") as? JsonArray)?.objects().orEmpty()
            val all = online.getAsJsonArray("Questions").objects()
            val right = all.isNotEmpty() && all.all { q ->
                answers.any { a -> a.str("QuestionId") == q.str("QuestionId") && a.str("ChoiceId") == q.str("Answer") }
            }
            if (right) online.addProperty("Verified", true)
            Reply.ok(if (right) onlineStatus(true, null) else failOnline())
        }
        r.post("/api/onlineid/idotp/generateCode") { c ->
            val phone = c.s("phoneSelected", "phoneNumber")
            if (phone != null && phones(s).none { digits(it) == digits(phone) }) return@post Reply.ok(onlineStatus(false, "Unknown phone"))
            online.addProperty("CodeSent", true)
            Reply.ok(onlineStatus(true, null))
        }
        r.post("/api/onlineid/idotp/regeneratecode") {
            Reply.ok(if (online.get("CodeSent")?.asBoolean == true) onlineStatus(true, null) else onlineStatus(false, "No code sent"))
        }
        r.post("/api/onlineid/idotp/VerifyCode") { c ->
            val ok = online.get("CodeSent")?.asBoolean == true && online.get("Locked")?.asBoolean != true &&
                c.s("IdotpCode") == login.str("idOtpCode")
            if (ok) online.addProperty("Verified", true)
            Reply.ok(if (ok) onlineStatus(true, null) else failOnline())
        }

        // Security questions (the member's own, signed in).
        r.get("/api/v1/security/security-questions") { Reply.ok(s.obj("enrollment").getAsJsonArray("SecurityQuestions")) }
        r.put("/api/v1/security/security-question-and-answer-mobile") { c ->
            if (c.s("password") != s.member.str("Password")) return@put Reply.error(417, "Wrong password")
            val q = c.s("question") ?: throw BadRequest("question")
            s.member.addProperty("SecurityQuestion", q)
            s.member.addProperty("SecurityAnswer", c.s("answer") ?: throw BadRequest("answer"))
            Reply.text(true)
        }

        // Enrollment: locate the member by identity, then set credentials, contact info and statement preferences.
        val enr = s.obj("enrollment")
        r.post("api/enrollment/confirmidentity", secure = false) { c ->
            val m = s.member
            val p = s.obj("profile")
            val matches = listOf(
                c.s("Last4SSN") == p.str("SSNLast4"),
                c.s("LastName").equals(p.str("NameLastName"), true),
                c.s("FirstName").equals(p.str("NameFirstName"), true),
                c.s("Zipcode") == p.str("ContactAddressPostalCode"),
                c.s("Birthdate")?.take(10) == p.str("BirthDate")?.take(10),
                c.s("Last4CardNumber") != null && s.arr("cards").objects().any { it.str("CardLast4") == c.s("Last4CardNumber") },
            ).count { it }
            val status = when {
                matches < 3 -> code("CONFIRM_IDENTITY_NO_MATCH")
                matches < 4 -> code("CONFIRM_IDENTITY_NOT_ENOUGH_INFO")
                m.get("Enrolled")?.asBoolean == true -> code("USERNAME_ALREADY_EXISTS")
                else -> code("GENERAL_SUCCESS")
            }
            if (status != code("GENERAL_SUCCESS")) return@post Reply.ok(jsonOf("StatusCode" to status))
            val (_, headers) = signIn()
            Reply.ok(jsonOf("StatusCode" to status), headers)
        }
        r.get("/api/enrollment/secure/getsecurityquestions") { Reply.ok(enr.getAsJsonArray("SecurityQuestions")) }
        r.post("/api/enrollment/secure/usernameavailable") { c ->
            val taken = s.arr(enr, "TakenUsernames").any { c.text.contains(it.asString, true) } ||
                c.text.contains(s.member.str("Username")!!, true)
            Reply.ok(jsonOf("StatusCode" to code(if (taken) "USERNAME_ALREADY_EXISTS" else "GENERAL_SUCCESS")))
        }
        r.post("/api/enrollment/secure/setcredentials") { c ->
            val user = c.s("UserName") ?: throw BadRequest("UserName")
            val pass = c.s("NewPassword") ?: throw BadRequest("NewPassword")
            if (pass.length < enr.get("minPasswordLength").asInt) return@post Reply.ok(jsonOf("StatusCode" to code("UNEXPECTED_ERROR")))
            s.member.addProperty("Username", user)
            s.member.addProperty("Password", pass)
            s.member.put("SecurityQuestion", c.s("SecurityQuestion"))
            s.member.put("SecurityAnswer", c.s("SecurityAnswer"))
            s.member.addProperty("Enrolled", true)
            Reply.ok(jsonOf("StatusCode" to code("GENERAL_SUCCESS")))
        }
        r.post("api/enrollment/secure/savecontactinfo") { c ->
            val p = s.obj("profile")
            c.s("EmailAddress")?.let { p.addProperty("ContactEmail", it) }
            c.s("PhoneNumber")?.let { p.addProperty("CellPhone", it) }
            Reply.ok(jsonOf("StatusCode" to code("GENERAL_SUCCESS")))
        }
        r.post("api/enrollment/secure/saveStatementPreferences") { c ->
            val prefs = s.obj("statementPreferences")
            c.b("NoPaperTaxStatement")?.let { prefs.addProperty("NoPaperTaxStatement", it) }
            c.b("NoPaperMonthlyStatement")?.let { prefs.addProperty("NoPaperMonthlyStatement", it) }
            Reply.ok(jsonOf("StatusCode" to code("GENERAL_SUCCESS")))
        }
    }

    private fun challenge(mfa: JsonObject, ok: Boolean, message: String?) = jsonOf(
        "Success" to ok,
        "IsLocked" to (mfa.get("Locked")?.asBoolean ?: false),
        "OtpMechanism" to mfa.get("Mechanism"),
        "Message" to message,
    )

    fun phones(s: Store): List<String> = s.obj("phones").let { p ->
        listOf("PrimaryPhoneNumber", "PhoneNumber2", "PhoneNumber3", "PhoneNumber4").mapNotNull { p.str(it)?.takeIf { n -> n.isNotBlank() } }
    }

    fun digits(v: String) = v.filter { it.isDigit() }

    fun mask(v: String?): String? = when {
        v.isNullOrEmpty() -> null
        v.contains('@') -> v.first() + "*****" + v.substring(v.indexOf('@'))
        else -> "***-***-" + digits(v).takeLast(4)
    }

    /** True when version a is below b (numeric parts); versions that aren't numbers are never older. */
    fun older(a: String?, b: String?): Boolean {
        val x = a?.split('.')?.map { it.toIntOrNull() ?: return false } ?: return false
        val y = b?.split('.')?.map { it.toIntOrNull() ?: return false } ?: return false
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d < 0
        }
        return false
    }
}
