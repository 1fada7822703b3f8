/*
 * Turns a raw journey response string into a TSIdoServiceResponse and carries journey state from
 * one call to the next. handleJourneyResponse first calls parseStartJourneyResponse to get a typed
 * StartJourneyResponse. It derives the action through resolveResponseType and resolveActionType,
 * then replaces journeyState. After that it builds the flattened result data, the client response
 * options and any SDK error. journeyState and lastResponse are read as fallbacks or merge sources
 * and then overwritten on each call, so responses must be handled in the order they arrive, one
 * instance per sequence of responses.
 */
package journey

import com.google.gson.GsonBuilder
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.IdoServiceResponseType
import com.obridex.idosdk.TSIdoClientResponseOption
import com.obridex.idosdk.TSIdoClientResponseOptionType
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.TSIdoJourneyActionType
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.network.assertt.IdoActionType
import com.obridex.idosdk.network.startjourney.ControlFlowActionFormat
import com.obridex.idosdk.network.startjourney.DeviceIdHeader
import com.obridex.idosdk.network.startjourney.EscapeDescription
import com.obridex.idosdk.network.startjourney.FailureData
import com.obridex.idosdk.network.startjourney.FailureReason
import com.obridex.idosdk.network.startjourney.FailureSource
import com.obridex.idosdk.network.startjourney.ResponseData
import com.obridex.idosdk.network.startjourney.SessionIdHeader
import com.obridex.idosdk.network.startjourney.StartJourneyResponse
import com.obridex.idosdk.network.startjourney.TicketId
import com.obridex.idosdk.network.startjourney.UidHeader
import com.ts.coresdk.TSLog
import org.json.JSONException
import org.json.JSONObject
import runtime.strings.StringDecoder
import serialization.InstructionTypeAdapter
import c.JsonMerger

/**
 * Keeps the state of one journey across calls; journeyState and lastResponse start null, so on the
 * first call a value missing from the response has nothing to fall back to.
 */
class JourneyResponseProcessor {
    /**
     * Replaced as a whole on every handleJourneyResponse call; its fields supply the uid, device
     * id, session id, challenge, type and status when the next response leaves them out.
     */
    var journeyState: JourneyState? = null
    /**
     * Previous result, read only when the new response's state code is 3, to merge its data and to
     * fill in client response options the new response lacks.
     */
    var lastResponse: TSIdoServiceResponse? = null
    var journeyJson: String? = null

    /** 첫 번째 control flow 항목을 data에 합치기 전에 그 항목에서 제거하는 키 */
    val hiddenKeys = arrayListOf(
        StringDecoder.decode("Y0IY"), StringDecoder.decode("Y0Io"), StringDecoder.decode("Y0I6"),
        StringDecoder.decode("Y0IF"), StringDecoder.decode("Y0I5"), StringDecoder.decode("Y0IN"),
        StringDecoder.decode("Y0IM")
    )

    /** 완성된 응답 data에서 제거하는 키 */
    val stripKeys = arrayListOf(
        StringDecoder.decode("Y0Im"), StringDecoder.decode("Y0IV"), StringDecoder.decode("Y0Ii"),
        StringDecoder.decode("Y0Iu"), StringDecoder.decode("Y0IB"), StringDecoder.decode("Y0In")
    )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so stripKeys already
     * exists here; afterwards it holds its own 6 keys plus the 7 hidden ones, 13 in all.
     */
    init {
        // hiddenKeys도 최종 data에서 제거되도록 stripKeys에 합침
        stripKeys.addAll(hiddenKeys)
    }

    /** 현재 journeyState에서 device_challenge 추출 (DeviceValidation 시 사용) */
    fun getDeviceChallenge(): String? {
        // Precondition: call only while the current payload is a DeviceValidation; a null
        // journeyState or any other payload subtype makes the cast below throw.
        val payload = journeyState?.payload
        return (payload as ControlFlowActionFormat.DeviceValidation).device_challenge
    }

    /**
     * Parses the response, replaces journeyState, builds the result and stores it in lastResponse;
     * a null or malformed json propagates the exception from parseStartJourneyResponse and leaves
     * both fields unchanged.
     */
    fun handleJourneyResponse(json: String?): TSIdoServiceResponse {
        val parsed = parseStartJourneyResponse(json)

        // challenge가 비어 있으면 journeyState.message 유지
        val challenge = parsed.data.challenge.takeIf { !it.isNullOrEmpty() }
            ?: journeyState?.message

        // type과 status를 control_flow에서 추출, 없으면 journeyState 기존 값 유지
        var type: String? = journeyState?.state
        var status: String? = journeyState?.status
        // A present control flow is cast to its base type; only non-empty type and assertion_id
        // values replace the carried-over ones, so an empty string keeps the previous state and
        // status.
        if (parsed.data.control_flow != null) {
            val cf = parsed.data.control_flow as ControlFlowActionFormat
            if (cf.type.isNullOrEmpty() == false) type = cf.type
            if (cf.assertion_id.isNullOrEmpty() == false) status = cf.assertion_id
        }

        val payload = parsed.data.control_flow
        // Instructions come from an array inside the nested data object and are deserialized by
        // Gson, with InstructionTypeAdapter handling each TSIdoInstruction; when data or the array
        // is absent, instructions stay null.
        val rawInstructions = parsed.data.data?.optJSONArray(StringDecoder.decode("Y0IO"))?.let { arr ->
            val gson = GsonBuilder()
                .registerTypeAdapter(TSIdoInstruction::class.java, InstructionTypeAdapter())
                .create()
            // The anonymous TypeToken subclass keeps the List element type, which a plain class
            // literal would lose to erasure.
            val type = object : com.google.gson.reflect.TypeToken<List<TSIdoInstruction>>() {}.type
            gson.fromJson<List<TSIdoInstruction>>(arr.toString(), type)
        }

        val headers = parsed.headers
        // For each header kind the first matching header wins; if none is present the previous
        // journeyState value is reused, e.g. a response carrying only a session header keeps the
        // earlier uid and device id.
        val uid = headers?.filterIsInstance<UidHeader>()?.firstOrNull()?.uid
            ?: journeyState?.journeyId
        val deviceId = headers?.filterIsInstance<DeviceIdHeader>()?.firstOrNull()?.device_id
            ?: journeyState?.url
        val sessionId = headers?.filterIsInstance<SessionIdHeader>()?.firstOrNull()?.session_id
            ?: journeyState?.redirectUrl

        // Computed before journeyState is replaced, so an unrecognized control flow type falls
        // back to the previous state's nextUrl.
        val nextUrl = resolveActionType(parsed, resolveResponseType(parsed))
        // The new state stores the device id in url, the session id in redirectUrl and the
        // challenge in message; ticket ids are filled only for a WaitForTicket control flow and
        // are null otherwise.
        journeyState = JourneyState(
            journeyId = uid,
            status = status,
            message = challenge,
            url = deviceId,
            redirectUrl = sessionId,
            state = type,
            nextUrl = nextUrl,
            ticketId = (parsed.data.control_flow as? ControlFlowActionFormat.WaitForTicket)?.ticket_id,
            rawTicketId = (parsed.data.control_flow as? ControlFlowActionFormat.WaitForTicket)?.raw_ticket_id,
            payload = payload,
            instructions = rawInstructions?.toMutableList()
        )

        // 응답 상태 코드; 3이면 아래에서 이전 응답의 data와 옵션을 병합
        val state = parsed.data.state
        // The Y0IU state gives 5; the second branch matches every state that differs from the Y0IL
        // value, so only that one state reaches the last two branches, giving 4 with a control
        // flow and 3 without.
        val responseState = when {
            state == StringDecoder.decode("Y0IU") -> 5
            state == StringDecoder.decode("Y0IA") || state != StringDecoder.decode("Y0IL") -> 1
            parsed.data.control_flow != null -> 4
            else -> 3
        }

        // Recomputed after journeyState was replaced, so its fallback reads the nextUrl just
        // stored; the result therefore equals nextUrl above.
        val actionType = resolveActionType(parsed, resolveResponseType(parsed))

        // 원본 응답의 data 객체에 첫 번째 항목의 값을 합침 (hiddenKeys 제외)
        val rawData = parsed.rawResponse
        // Starts from the root's nested object, or an empty one when it is missing; the following
        // steps add keys from two sources and then strip keys.
        val dataJson = rawData.optJSONObject(StringDecoder.decode("Y0IX")) ?: JSONObject()
        val nArr = dataJson.optJSONArray(StringDecoder.decode("Y0I1"))
        // Only the first element is used; an empty array makes getJSONObject(0) throw
        // JSONException, which ends handleJourneyResponse.
        val nObj = nArr?.getJSONObject(0)
        if (nObj != null) {
            hiddenKeys.forEach { nObj.remove(it) }
            // form의 app_data를 data에 추가
            val payload = parsed.data.control_flow
            // app_data is put before the element's keys are copied, so an element key with the
            // same name replaces it.
            if (payload is ControlFlowActionFormat.Form) {
                val appData = payload.app_data
                if (appData != null) {
                    dataJson.put(StringDecoder.decode("Y0Iq"), appData)
                }
            }
            val it = nObj.keys()
            while (it.hasNext()) {
                val key = it.next()
                // put overwrites, so an element key already present in dataJson replaces the
                // earlier value.
                dataJson.put(key, nObj.get(key))
            }
        }
        // parsed.data.data의 모든 키를 평탄화
        parsed.data.data?.let { d ->
            val it2 = d.keys()
            // Copied after the element, so on a duplicate key the nested data value wins: if both
            // hold key x, the result keeps parsed.data.data's x.
            while (it2.hasNext()) {
                val key = it2.next()
                dataJson.put(key, d.get(key))
            }
        }
        // Applied last, so a stripped key is removed whichever source supplied it.
        stripKeys.forEach { dataJson.remove(it) }

        var resultData = dataJson

        // error_code 4001이면 error_message를 resultData에 추가
        val failMsg = if (parsed.error_code == 4001) parsed.error_message else null
        if (failMsg.isNullOrEmpty() == false) {
            resultData.put(StringDecoder.decode("Y0ID"), failMsg)
        }

        // 이전 응답의 data와 병합
        if (responseState == 3) {
            // With no previous response the merge runs against an empty object; if the merge
            // throws, the error is logged and resultData keeps this response's unmerged data.
            try {
                val prevData = lastResponse?.responseData ?: JSONObject()
                resultData = JsonMerger.mergeJson(prevData, resultData)
            } catch (e: Exception) {
                val module = IdoSDKModule
                TSLog.e(module.context, module, StringDecoder.decode("Y0II"), e)
            }
        }

        // Options are keyed by id and put replaces, so an escape whose id equals ClientInput's
        // type replaces the default option added first.
        val clientResponseOptions = if (parsed.error_code == 4001) null else mutableMapOf<String, TSIdoClientResponseOption>().apply {
            // 기본 ClientInput 옵션
            val clientInput = TSIdoClientResponseOptionType.ClientInput
            put(clientInput.type, TSIdoClientResponseOption(clientInput, clientInput.type, StringDecoder.decode("Y0Ic"), null))

            if (parsed.data.control_flow != null) {
                val cf = parsed.data.control_flow as ControlFlowActionFormat
                cf.escapes?.forEach { esc ->
                    val type = if (esc.presentation == StringDecoder.decode("Y0IT")) TSIdoClientResponseOptionType.Cancel else TSIdoClientResponseOptionType.Custom
                    put(esc.id, TSIdoClientResponseOption(type, esc.id, esc.display_name, esc.schema))
                }
                // SMS/Email OTP: Resend 옵션 추가
                val nextUrl = journeyState?.nextUrl
                // Reads the nextUrl just stored in journeyState, so Resend appears only when a
                // control flow is present and this response resolved to one of the four SMS or
                // email OTP actions.
                if (nextUrl == TSIdoJourneyActionType.SmsValidation.type ||
                    nextUrl == TSIdoJourneyActionType.EmailValidation.type ||
                    nextUrl == TSIdoJourneyActionType.SmsOTPAuthentication.type ||
                    nextUrl == TSIdoJourneyActionType.EmailOTPAuthentication.type) {
                    val resend = TSIdoClientResponseOptionType.Resend
                    put(resend.type, TSIdoClientResponseOption(resend, resend.type, StringDecoder.decode("Y0IG"), null))
                }
            }
            // 이전 응답의 옵션 중 아직 없는 키만 추가
            if (responseState == 3) {
                // Previous options only fill gaps, so every option built from this response takes
                // precedence over an older one with the same key.
                lastResponse?.clientResponseOptions?.forEach { (k, v) ->
                    if (!containsKey(k)) put(k, v)
                }
            }
        }

        // assertion_error_code → sdkError 매핑
        val sdkError: TSIdoSdkError? = parsed.data.assertion_error_code?.toInt()?.let { code ->
            if (code != 0) {
                // A null or 0 code yields no error; otherwise, e.g. 31 gives InvalidCredentials,
                // 33 MaxResendReached and an unlisted 99 ServerError.
                val errorCode = when (code) {
                    32 -> TSIdoErrorCode.ExpiredValidationPasscode
                    30 -> TSIdoErrorCode.ExpiredOtpPasscode
                    35, 31, 29 -> TSIdoErrorCode.InvalidCredentials
                    28 -> TSIdoErrorCode.ClientResponseNotValid
                    33 -> TSIdoErrorCode.MaxResendReached
                    else -> TSIdoErrorCode.ServerError
                }
                // An empty or missing server message falls back to the error code's own text.
                val message = parsed.data.assertion_error_message?.takeIf { it.isNotEmpty() } ?: errorCode.error
                TSIdoSdkError(errorCode, message)
            } else null
        }

        // resultData fills both of the first two constructor arguments.
        val result = TSIdoServiceResponse(
            resultData,
            resultData,
            actionType,
            clientResponseOptions,
            parsed.data.token,
            sdkError
        )
        // Saved so the next call can merge with it when its state code is 3.
        lastResponse = result
        return result
    }

    /**
     * JSON 문자열을 StartJourneyResponse data class로 파싱합니다.
     */
    fun parseStartJourneyResponse(json: String?): StartJourneyResponse {
        // A null input throws before any parsing starts.
        if (json == null) throw Exception(StringDecoder.decode("Y0IYY"))
        val root = JSONObject(json)
        // getInt, getString and getJSONArray throw JSONException when the key is missing or has
        // the wrong type, so the error code, error message and headers array are required, while
        // everything under data is optional.
        val errorCode = root.getInt(StringDecoder.decode("Y0IC"))
        val errorMessage = root.getString(StringDecoder.decode("Y0Il"))

        // headers
        val typeKey = StringDecoder.decode("Y0IR")
        val headersArr = root.getJSONArray(StringDecoder.decode("Y0Iv"))
        val headers = (0 until headersArr.length()).map { i ->
            val h = headersArr.getJSONObject(i)
            // Each header is matched on the value of its type key; an unknown type maps to null
            // and is dropped by filterNotNull, and the kept headers stay in array order.
            when (h.opt(typeKey)) {
                StringDecoder.decode("Y0Iz") -> UidHeader(h.optString(StringDecoder.decode("Y0Ia")))
                StringDecoder.decode("Y0IJ") -> DeviceIdHeader(h.optString(StringDecoder.decode("Y0IJ")))
                StringDecoder.decode("Y0Ie") -> SessionIdHeader(h.optString(StringDecoder.decode("Y0Ie")))
                else -> null
            }
        }.filterNotNull()

        // data (optional)
        val dataKey = StringDecoder.decode("Y0Ij")
        // With no data object every ResponseData field below is null and there is no control flow.
        val dataObj = root.optJSONObject(dataKey)
        val controlFlowArr = dataObj?.optJSONArray(StringDecoder.decode("Y0Ih"))
        // Only the first control flow entry is parsed; an empty array makes getJSONObject(0) throw
        // JSONException.
        val firstControlFlow = controlFlowArr?.getJSONObject(0)
        val controlFlow: ControlFlowActionFormat? = firstControlFlow?.let { cf ->
            val type = cf.getString(typeKey) ?: journeyState?.state
            // Each recognized type builds its own ControlFlowActionFormat subtype and an unknown
            // type gives null; every branch reads the Y0I0Y field with getString, so an entry
            // without it throws.
            when (type) {
                StringDecoder.decode("Y0Id") -> ControlFlowActionFormat.Information(
                    cf.getString(StringDecoder.decode("Y0I0Y")),
                    type,
                    parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0Z")),
                    cf.optString(StringDecoder.decode("Y0It")),
                    cf.optString(StringDecoder.decode("Y0Is"))
                )
                // Two type values share the Form subtype.
                StringDecoder.decode("Y0I05"), StringDecoder.decode("Y0I0N") -> ControlFlowActionFormat.Form(
                    cf.getString(StringDecoder.decode("Y0I0Y")),
                    type,
                    parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0M")),
                    cf.opt(StringDecoder.decode("Y0I0V"))
                )
                // DebugBreak gets null escapes instead of parsed ones.
                StringDecoder.decode("Y0I0i") -> ControlFlowActionFormat.DebugBreak(
                    cf.getString(StringDecoder.decode("Y0I0Y")),
                    type,
                    null,
                    cf.optString(StringDecoder.decode("Y0I0Z")),
                    cf.optString(StringDecoder.decode("Y0It")),
                    cf.optString(StringDecoder.decode("Y0Is")),
                    cf.opt(StringDecoder.decode("Y0I0u"))
                )
                StringDecoder.decode("Y0I0B") -> {
                    // The ticket object is optional; without it the WaitForTicket gets a null
                    // TicketId.
                    val ticketObj = cf.optJSONObject(StringDecoder.decode("Y0I0p"))
                    ControlFlowActionFormat.WaitForTicket(
                        cf.getString(StringDecoder.decode("Y0I0Y")),
                        type,
                        parseEscapeDescriptions(cf),
                        cf.optString(StringDecoder.decode("Y0I0Z")),
                        cf.optString(StringDecoder.decode("Y0It")),
                        cf.optString(StringDecoder.decode("Y0I0n")),
                        ticketObj?.let {
                            TicketId(
                                it.optString(StringDecoder.decode("Y0I0P")),
                                it.optString(StringDecoder.decode("Y0I0y")),
                                it.optString(StringDecoder.decode("Y0I08"))
                            )
                        }
                    )
                }
                StringDecoder.decode("Y0I0k") -> ControlFlowActionFormat.DeviceRegistration(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0Q"))
                )
                StringDecoder.decode("Y0I07") -> ControlFlowActionFormat.DeviceValidation(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0r")), cf.optString(StringDecoder.decode("Y0I0Q"))
                )
                StringDecoder.decode("Y0I0W") -> ControlFlowActionFormat.DrsTriggerAction(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0Q")), cf.optString(StringDecoder.decode("Y0I0x")),
                    cf.optString(StringDecoder.decode("Y0IS"))
                )
                StringDecoder.decode("Y0I0b") -> {
                    val formId = cf.getString(StringDecoder.decode("Y0I0Y"))
                    val escapes = parseEscapeDescriptions(cf)
                    val appData = cf.optString(StringDecoder.decode("Y0I0U"))
                    // 값은 쓰이지 않지만 해당 객체가 없으면 예외가 발생함
                    val metadata: String = cf.optJSONObject(StringDecoder.decode("Y0I0A")).toString()
                    // IDV keeps the form id, escapes and app data and passes null as its last
                    // argument.
                    ControlFlowActionFormat.IDV(formId, type, escapes, appData, null)
                }
                StringDecoder.decode("Y0I0X") -> ControlFlowActionFormat.Generic(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0Q")), cf.optString(StringDecoder.decode("Y0I01"))
                )
                // Two type values share the UnregisterNativeBiometrics subtype.
                StringDecoder.decode("Y0I09"), StringDecoder.decode("Y0I0f") -> ControlFlowActionFormat.UnregisterNativeBiometrics(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0E"))
                )
                StringDecoder.decode("Y0I0w") -> ControlFlowActionFormat.AuthenticateNativeBiometrics(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0E")), cf.optString(StringDecoder.decode("Y0I0q"))
                )
                StringDecoder.decode("Y0I03") -> ControlFlowActionFormat.TotptransactionSign(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0I")), cf.optJSONObject(StringDecoder.decode("Y0I0D"))
                )
                StringDecoder.decode("Y0I0c") -> ControlFlowActionFormat.TotpRegistration(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0T")), cf.optString(StringDecoder.decode("Y0I0G"))
                )
                StringDecoder.decode("Y0I0C") -> ControlFlowActionFormat.BiometricsTransactionSign(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0E")), cf.optJSONObject(StringDecoder.decode("Y0I0D")),
                    cf.optString(StringDecoder.decode("Y0I2"))
                )
                StringDecoder.decode("Y0I0l") -> ControlFlowActionFormat.WebAuthnTransactionSign(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0E")), cf.optJSONObject(StringDecoder.decode("Y0I0D"))
                )
                StringDecoder.decode("Y0I0H") -> ControlFlowActionFormat.PinCodeAuthentication(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0E")), cf.optString(StringDecoder.decode("Y0I0v"))
                )
                StringDecoder.decode("Y0I0R") -> ControlFlowActionFormat.PinCodeRegistration(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optString(StringDecoder.decode("Y0I0E"))
                )
                // Four type values share OtpBasedAction; optInt yields 0 when its field is
                // missing.
                StringDecoder.decode("Y0I0z"), StringDecoder.decode("Y0I0a"),
                StringDecoder.decode("Y0I04"), StringDecoder.decode("Y0I0J") -> ControlFlowActionFormat.OtpBasedAction(
                    cf.getString(StringDecoder.decode("Y0I0Y")), type, parseEscapeDescriptions(cf),
                    cf.optInt(StringDecoder.decode("Y0I0K"))
                )
                else -> null
            }
        }

        // failure_data
        val failureDataObj = dataObj?.optJSONObject(StringDecoder.decode("Y0I0S"))
        val sourceObj = failureDataObj?.optJSONObject(StringDecoder.decode("Y0I02"))
        val reasonObj = failureDataObj?.optJSONObject(StringDecoder.decode("Y0I0d"))
        val source = sourceObj?.let {
            FailureSource(it.optString(StringDecoder.decode("Y0IS")), it.optString(typeKey))
        }
        val reason = reasonObj?.let { FailureReason(it.optString(typeKey)) }
        // failureData is null only when both the source and the reason objects are absent; either
        // one alone creates FailureData with the other field null.
        val failureData = if (reason == null && source == null) null else FailureData(source, reason)

        // org.json's optString returns an empty string and optBoolean returns false for missing
        // keys, so whenever data exists these fields are empty or false rather than null.
        val responseData = ResponseData(
            dataObj?.optJSONObject(dataKey),
            dataObj?.optString(StringDecoder.decode("Y0I2")),
            dataObj?.optString(StringDecoder.decode("Y0I0e")),
            controlFlow,
            dataObj?.optBoolean(StringDecoder.decode("Y0I0g")),
            dataObj?.optInt(StringDecoder.decode("Y0I0j"), -1)?.takeIf { it != -1 },
            dataObj?.optString(StringDecoder.decode("Y0I0h")),
            failureData,
            dataObj?.opt(StringDecoder.decode("Y0I0s")),
            dataObj?.optBoolean(StringDecoder.decode("Y0I0t")),
            dataObj?.optString(StringDecoder.decode("Y0IYZ")),
            dataObj?.optString(StringDecoder.decode("Y0IY0"))
        )

        // root is kept as rawResponse so handleJourneyResponse can read fields the typed model
        // does not carry.
        return StartJourneyResponse(
            error_code = errorCode,
            error_message = errorMessage,
            data = responseData,
            headers = headers,
            rawResponse = root
        )
    }

    /**
     * The two terminal response types map straight to Rejection or Success; any other type picks
     * the action from the control flow's type, and a missing or unrecognized control flow falls
     * back to journeyState?.nextUrl.
     */
    fun resolveActionType(response: StartJourneyResponse, type: IdoServiceResponseType): String? = when (type.type) {
        IdoServiceResponseType.JOURNEY_REJECTION.type -> TSIdoJourneyActionType.Rejection.type
        IdoServiceResponseType.JOURNEY_SUCCESS.type -> TSIdoJourneyActionType.Success.type
        else -> {
            val cf = response.data.control_flow as ControlFlowActionFormat?
            when (cf?.type) {
                IdoActionType.INFORMATION.type -> TSIdoJourneyActionType.Information.type
                // FORM and LOGIN_FORM return the form's own form_id instead of a fixed action
                // name; a control flow of these types that is not a Form makes the cast throw.
                IdoActionType.FORM.type, IdoActionType.LOGIN_FORM.type -> (cf as ControlFlowActionFormat.Form).form_id
                IdoActionType.DEBUG_BREAK.type -> TSIdoJourneyActionType.DebugBreak.type
                IdoActionType.REJECTION.type -> TSIdoJourneyActionType.Rejection.type
                IdoActionType.WAIT_FOR_TICKET.type -> TSIdoJourneyActionType.WaitForAnotherDevice.type
                IdoActionType.DEVICE_REGISTRATION.type -> TSIdoJourneyActionType.RegisterDevice.type
                IdoActionType.DEVICE_VALIDATION.type -> TSIdoJourneyActionType.ValidateDeviceAction.type
                IdoActionType.DRS_TRIGGER_ACTION.type -> TSIdoJourneyActionType.DrsTriggerAction.type
                IdoActionType.IDV.type -> TSIdoJourneyActionType.IdentityVerification.type
                IdoActionType.WEBAUTHN_REGISTRATION.type -> TSIdoJourneyActionType.WebAuthnRegistration.type
                IdoActionType.NATIVE_BIOMETRICS_REGISTRATION.type -> TSIdoJourneyActionType.RegisterNativeBiometrics.type
                IdoActionType.NATIVE_BIOMETRICS_AUTHENTICATION.type -> TSIdoJourneyActionType.AuthenticateNativeBiometrics.type
                IdoActionType.NATIVE_BIOMETRICS_UNREGISTER.type -> TSIdoJourneyActionType.UnregisterNativeBiometrics.type
                IdoActionType.EMAIL_OTP_AUTHENTICATION.type -> TSIdoJourneyActionType.EmailOTPAuthentication.type
                IdoActionType.SMS_OTP_AUTHENTICATION.type -> TSIdoJourneyActionType.SmsOTPAuthentication.type
                IdoActionType.EMAIL_VALIDATION.type -> TSIdoJourneyActionType.EmailValidation.type
                IdoActionType.SMS_VALIDATION.type -> TSIdoJourneyActionType.SmsValidation.type
                IdoActionType.TOTP_REGISTRATION.type -> TSIdoJourneyActionType.TotpRegistration.type
                IdoActionType.TOTP_TRANSACTION_SIGNING.type -> TSIdoJourneyActionType.TransactionSigningTOTP.type
                IdoActionType.WEBAUTHN_TRANSACTION_SIGNING.type -> TSIdoJourneyActionType.TransactionSigningWebAuthn.type
                IdoActionType.BIOMETRICS_TRANSACTION_SIGNING.type -> TSIdoJourneyActionType.TransactionSigningNativeBiometrics.type
                IdoActionType.REGISTER_PIN_CODE.type -> TSIdoJourneyActionType.PinCodeRegistration.type
                IdoActionType.AUTHENTICATE_PIN_CODE.type -> TSIdoJourneyActionType.PinCodeAuthentication.type
                else -> journeyState?.nextUrl
            }
        }
    }

    companion object {

        // ---- parsing helpers ----

        @JvmStatic
        @Throws(JSONException::class)
        fun parseEscapeDescriptions(data: JSONObject): ArrayList<EscapeDescription>? {
            // Returns null when the escapes array is absent and an empty list when it is empty; an
            // entry that is not an object makes getJSONObject throw JSONException.
            return data.optJSONArray(StringDecoder.decode("Y0IP"))?.let { arr ->
                ArrayList<EscapeDescription>().apply {
                    for (i in 0 until arr.length()) {
                        val d = arr.getJSONObject(i)
                        add(EscapeDescription(
                            d.optString(StringDecoder.decode("Y0Iy")),
                            d.optString(StringDecoder.decode("Y0Ik")),
                            d.optString(StringDecoder.decode("Y0I7")),
                            d.optJSONArray(StringDecoder.decode("Y0IW"))
                        ))
                    }
                }
            }
        }

        @JvmStatic
        fun resolveResponseType(response: StartJourneyResponse): IdoServiceResponseType = when {
            response.data.assertions_complete == true -> IdoServiceResponseType.JOURNEY_SUCCESS
            response.data.assertion_error_code == 16 -> IdoServiceResponseType.CLIENT_INPUT_UPDATE_REQUIRED
            response.data.state.equals(StringDecoder.decode("Y0Ip")) -> IdoServiceResponseType.CLIENT_INPUT_REQUIRED
            else -> IdoServiceResponseType.JOURNEY_REJECTION
        }
    }
}
