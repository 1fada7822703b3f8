/*
 * Runs a server-driven journey for the SDK. initialize must come first: it fills the lateinit
 * context, providers and journeyManager from the init options. Start payloads are built with
 * either a device-key header or a mobile-approve header. Each server reply goes to journeyManager,
 * which parses it and keeps the shared journeyState and lastResponse. handleClientOption checks
 * the chosen option against lastResponse and routes it to device-key signing, polling, or
 * sendClientResponse, which posts an assertion. Replies come back through handleServiceResponse or
 * handleErrorResponse, which call the caller's callback on the Main dispatcher.
 */
package journey

import android.content.Context
import android.os.Build
import com.google.gson.JsonParser
import a.DeviceKeyCallback
import a.ExceptionErrorTask
import a.RegistrationErrorReport
import com.obridex.idosdk.DeviceKey
import com.obridex.idosdk.DeviceRegisterInput
import com.obridex.idosdk.DeviceValidateInput
import com.obridex.idosdk.DeviceValidationData
import com.obridex.idosdk.Escape
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.PushConfig
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoClientResponseOptionType
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoInitOptions
import com.obridex.idosdk.TSIdoJourneyActionType
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.obridex.idosdk.network.assertt.AssertPayload
import com.obridex.idosdk.network.assertt.AssertServerProvider
import com.obridex.idosdk.network.assertt.AssertionData
import com.obridex.idosdk.network.debugpin.GetDebugPinServerProvider
import com.obridex.idosdk.network.mobileapprove.MobileApproveJourneyServerProvider
import com.obridex.idosdk.network.poll.PollData
import com.obridex.idosdk.network.poll.PollPayload
import com.obridex.idosdk.network.poll.PollServerProvider
import com.obridex.idosdk.network.startjourney.CollectionResult
import com.obridex.idosdk.network.startjourney.CollectionResultMetaData
import com.obridex.idosdk.network.startjourney.DeviceHeader
import com.obridex.idosdk.network.startjourney.JourneyData
import com.obridex.idosdk.network.startjourney.MobileApproveHeader
import com.obridex.idosdk.network.startjourney.RequestHeaders
import com.obridex.idosdk.network.startjourney.StartJourneyPayload
import com.obridex.idosdk.network.startjourney.StartJourneyRequestHeader
import com.obridex.idosdk.network.startjourney.StartJourneyServerProvider
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyManager
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import com.ts.coresdk.crypto.session.CryptoSession
import java.security.SecureRandom
import journey.JourneyResponseProcessor as JourneyManager
import runtime.strings.StringDecoder
import util.SecureRandomHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ido.MobileApproveTask
import ido.StartJourneyTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * class responsible for the communication with the server side processes.
 */
class ServerCommunicator {
    /**
     * Holds the application context set by initialize; reading it, or any other lateinit field
     * here, before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    /**
     * Passed to the assert and poll providers on every request; finishStep resets it to null once
     * a Rejection or Success step arrives.
     */
    internal var cryptoSession: CryptoSession? = null
    internal lateinit var startJourneyServerProvider: StartJourneyServerProvider
    private lateinit var assertServerProvider: AssertServerProvider
    internal lateinit var debugPinServerProvider: GetDebugPinServerProvider
    internal lateinit var mobileApproveServerProvider: MobileApproveJourneyServerProvider
    private lateinit var pollServerProvider: PollServerProvider
    /**
     * Sent as polling_timeout in the poll payload for WaitForAnotherDevice steps; stays 500 unless
     * initialize receives a non-null value.
     */
    private var pollingTimeout: Int = 500
    /**
     * Shared journey state: each call to initialize replaces it with a new instance, so any
     * earlier journeyState and lastResponse are dropped.
     */
    internal lateinit var journeyManager: JourneyManager

    companion object {
        /**
         * True only for the RegisterDevice and ValidateDeviceAction step ids;
         * handleServiceResponse answers these steps itself instead of handing them to the caller.
         */
        private fun isDeviceStep(response: TSIdoServiceResponse): Boolean {
            return response.journeyStepId == TSIdoJourneyActionType.RegisterDevice.type
                    || response.journeyStepId == TSIdoJourneyActionType.ValidateDeviceAction.type
        }

        /**
         * Appends one of two decoded suffixes, chosen by whether the path already ends with a
         * third decoded value; the result becomes the serverPath shared by every provider.
         */
        private fun normalizeServerPath(path: String): String {
            return if (path.endsWith(StringDecoder.decode("Y0IYh"))) {
                path + StringDecoder.decode("Y0IYS")
            } else {
                path + StringDecoder.decode("Y0IY2")
            }
        }
    }

    /**
     * Must be called before any other method, because it assigns all lateinit fields; calling it
     * again rebuilds every provider and resets journeyManager.
     */
    fun initialize(
        context: Context,
        applicationId: String,
        initOptions: TSIdoInitOptions
    ) {
        TSLog.d(context, IdoSDKModule, StringDecoder.decode("Y0IoO"))
        // Keeps the application context rather than the given one, so no shorter-lived context
        // such as an Activity is held by the providers.
        this.context = context.applicationContext

        IdoSDKModule.context = context.applicationContext
        // clientName is a fixed decoded value, while clientId comes from the caller; both are
        // global in SdkConfiguration and are read by every provider built below.
        SdkConfiguration.clientName = StringDecoder.decode("Y0IoU")
        SdkConfiguration.clientId = applicationId

        val owner = normalizeServerPath(initOptions.serverPath)
        SdkConfiguration.serverPath = owner
        SdkConfiguration.locale = initOptions.locale

        // All providers share serverPath and clientName. Only the start-journey and mobile-approve
        // providers also get resourceUri and locale.
        startJourneyServerProvider = StartJourneyServerProvider(
            this.context,
            SdkConfiguration.serverPath,
            SdkConfiguration.clientName,
            initOptions.resourceUri,
            SdkConfiguration.locale
        )
        assertServerProvider =
            AssertServerProvider(this.context, SdkConfiguration.serverPath, SdkConfiguration.clientName)
        debugPinServerProvider =
            GetDebugPinServerProvider(this.context, SdkConfiguration.serverPath, SdkConfiguration.clientName)
        mobileApproveServerProvider = MobileApproveJourneyServerProvider(
            this.context,
            SdkConfiguration.serverPath,
            SdkConfiguration.clientName,
            initOptions.resourceUri,
            SdkConfiguration.locale
        )
        pollServerProvider = PollServerProvider(this.context, SdkConfiguration.serverPath, SdkConfiguration.clientName)
        // A null pollingTimeout in the options falls back to the same 500 as the field's default.
        pollingTimeout = initOptions.pollingTimeout ?: 500
        journeyManager = JourneyManager()
    }

    /**
     * Builds the headers attached to assert and poll requests. There is always one header carrying
     * journeyJson as flow_id. A second header is added only when journeyState has a journeyId: no
     * state gives a list of one entry, and a journeyId gives two.
     */
    internal fun buildRequestHeaders(): ArrayList<RequestHeaders> {
        val requestHeaders = ArrayList<RequestHeaders>()
        requestHeaders.add(
            RequestHeaders(
                type = StringDecoder.decode("Y0IoQ"),
                flow_id = journeyManager.journeyJson,
                session_id = null,
                device_id = null,
                uid = null
            )
        )
        if (journeyManager.journeyState?.journeyId != null) {
            // This header is built with positional arguments, and the journeyId is the last one
            // passed.
            requestHeaders.add(
                RequestHeaders(
                    StringDecoder.decode("Y0Io7"),
                    null,
                    null,
                    null,
                    journeyManager.journeyState?.journeyId
                )
            )
        }
        return requestHeaders
    }

    /**
     * Reads the device id from loginOptions under a decoded key and rejects a null or empty value
     * with a logged exception. It then loads the device key and signs the id's UTF-8 bytes, the
     * default charset of toByteArray. The header pairs the id with that signature.
     */
    private suspend fun buildMobileApproveHeader(loginOptions: Map<String, String>): MobileApproveHeader {
        val deviceId = loginOptions[StringDecoder.decode("Y0IoF")]
        if (deviceId.isNullOrEmpty()) {
            TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0Iom"))
            throw Exception(StringDecoder.decode("Y0IoV"))
        }

        // Turns the callback API into a suspending call: the coroutine resumes only when
        // loadDeviceKey invokes its callback.
        val deviceKey = suspendCoroutine<TSRegularKeyPair> { continuation ->
            CryptographyManager.loadDeviceKey(context, IdoSDKModule) {
                continuation.resume((it as KeyPairActionResult.Success).keyPair as TSRegularKeyPair)
            }
        }

        // The result is null unless signing returns Success, and a null result leads to the
        // exception thrown below.
        val signature = suspendCoroutine<String?> { continuation ->
            deviceKey.sign(context, IdoSDKModule, deviceId.toByteArray()) {
                continuation.resume((it as? CryptographySignResult.Success)?.signedString)
            }
        }

        signature?.let {
            return MobileApproveHeader(request_id = deviceId, request_id_signature = it)
        }?: run {
            TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IoN"))
            throw Exception(StringDecoder.decode("Y0IoM"))
        }
    }

    private suspend fun buildDeviceRequestHeader(): StartJourneyRequestHeader {
        // If loadDeviceKey throws synchronously, the coroutine resumes with null here. What is
        // resumed otherwise is left to DeviceKeyCallback.
        val deviceKey: DeviceKey? = suspendCoroutine { cont ->
            try {
                CryptographyManager.loadDeviceKey(context, IdoSDKModule, DeviceKeyCallback(this, cont))
            } catch (e: Throwable) {
                TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IoB"), e)
                cont.resume(null)
            }
        }
        TSLog.d(context, IdoSDKModule, StringDecoder.decode("Y0Ion"))

        // A missing push configuration is passed on as null in the device header, not treated as
        // an error.
        val pushConfig: PushConfig? = SdkConfiguration.pushConfig

        // Without a device key no device header can be built, so the start request fails here with
        // an exception.
        if(deviceKey == null){
            throw Exception(StringDecoder.decode("Y0Ioy"))
        }

        // The device header joins the key's id and public key with manufacturer, model and OS
        // release from android.os.Build and the app's package name.
        return StartJourneyRequestHeader(
            type = StringDecoder.decode("Y0IoP"),
            device = DeviceHeader(
                device_key_id = deviceKey.platform_device_id,
                device_public_key = deviceKey.platform_device_key,
                push_config = pushConfig,
                device_manufacturer = Build.MANUFACTURER,
                device_model = Build.MODEL,
                device_os_version = Build.VERSION.RELEASE,
                appIdentifier = context.packageName
            )
        )
    }

    /**
     * Builds the start payload as a flow_id header followed by the device header, with platform
     * sent as policy_request_id. The timestamp is whole seconds: 5,250 ms becomes 5 after integer
     * division. Any failure, such as a missing device key, is logged and the same Throwable is
     * rethrown to the caller.
     */
    internal suspend fun buildStartJourneyPayload(
        platform: String?,
        startJourneyOptions: TSIdoStartJourneyOptions?,
        flowId: String?
    ): StartJourneyPayload {
        try {
            val startJourneyRequest = StartJourneyPayload(
                data = JourneyData(
                    collection_result = CollectionResult(
                        metadata = CollectionResultMetaData(
                            timestamp = (System.currentTimeMillis() / 1000)
                        )
                    ),
                    policy_request_id = platform,
                    params = startJourneyOptions?.additionalParameters
                ),
                headers = listOf(
                    StartJourneyRequestHeader(
                        type = "flow_id",
                        flow_id = flowId
                    ),
                    buildDeviceRequestHeader()
                )
            )
            return startJourneyRequest
        } catch (t: Throwable) {
            TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IY4"), t)
            throw t
        }
    }

    /**
     * Same shape as buildStartJourneyPayload, but policy_request_id is null and the second header
     * carries the mobile-approve signature. There is no try/catch here, so exceptions from
     * buildMobileApproveHeader reach the caller without an extra log entry.
     */
    internal suspend fun buildMobileApprovePayload(
        loginOptions: Map<String, String>,
        startJourneyOptions: TSIdoStartJourneyOptions?,
        flowId: String?
    ): StartJourneyPayload {
        val startJourneyRequest = StartJourneyPayload(
            data = JourneyData(
                collection_result = CollectionResult(
                    metadata = CollectionResultMetaData(
                        timestamp = (System.currentTimeMillis() / 1000)
                    )
                ),
                policy_request_id = null,
                params = startJourneyOptions?.additionalParameters
            ),
            headers = listOf(
                StartJourneyRequestHeader(
                    type = StringDecoder.decode("Y0IYe"),
                    flow_id = flowId
                ),
                StartJourneyRequestHeader(type = StringDecoder.decode("Y0IYK"),
                    mobile_approve = buildMobileApproveHeader(loginOptions)
                )
            )
        )
        return startJourneyRequest
    }

    /**
     * Returns devName unchanged when it has text. Otherwise it returns 16 random bytes, each
     * printed as two lowercase hex digits and joined with a decoded separator. For a Byte, %02x
     * prints the unsigned value, so -1 becomes ff. The shared SecureRandom in SecureRandomHolder
     * is created on first use.
     */
    fun generateIfBlank(devName: String?): String {
        if (devName.isNullOrEmpty()) {
            val r = ByteArray(16)
            if (SecureRandomHolder.secureRandom == null) {
                SecureRandomHolder.secureRandom = SecureRandom()
            }
            SecureRandomHolder.secureRandom?.nextBytes(r)
            return r.joinToString(StringDecoder.decode("Y0IYj")) { "%02x".format(it) }
        }
        return devName
    }

    internal fun handleServiceResponse(
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>,
        serverResponse: String?) {
        try {
            // Parses the reply and updates journeyManager's state; a parse failure lands in the
            // catch below and is reported as InvalidResponse.
            val idoServiceResponse = journeyManager.handleJourneyResponse(serverResponse)
            // Device steps are answered with ClientInput and no data through handleClientOption,
            // so the caller's callback hears nothing for them until the reply to that answer
            // arrives.
            if (isDeviceStep(idoServiceResponse)) {
                // Device registration and validation steps are answered right away.
                handleClientOption(
                    TSIdoClientResponseOptionType.ClientInput.type,
                    null,
                    idoServiceCallback
                )
            } else {
                finishStep(idoServiceResponse, idoServiceCallback)
            }
        } catch (t: Throwable) {
            TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IYs"), t)
            // The error goes to the callback on the Main dispatcher, as every result from this
            // class does.
            CoroutineScope(Dispatchers.Main).launch {
                idoServiceCallback.idoError(
                    TSIdoSdkError(TSIdoErrorCode.InvalidResponse, "Invalid server response")
                )
            }
        }
    }

    /**
     * Chooses by status code. 401 gives Unauthorized and null or 0 gives Other, both using the
     * server text or a default message. Any other code has its body parsed as a journey reply and
     * delivered through idoSuccess. For example, a 500 with a parsable body reaches the caller as
     * a normal step, and an unparsable one as InvalidResponse.
     */
    internal fun handleErrorResponse(
        statusCode: Int?,
        serverError: String?,
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>
    ) {
        if (statusCode != null && statusCode == 401) {
            // Unauthorized.
            try {
                CoroutineScope(Dispatchers.Main).launch {
                    idoServiceCallback.idoError(
                        TSIdoSdkError(
                            TSIdoErrorCode.Unauthorized,
                            serverError ?: "Unknown Unauthorized error"))
                }
            } catch (t: Throwable) {
                idoServiceCallback.idoError(
                    TSIdoSdkError(TSIdoErrorCode.InternalError, StringDecoder.decode("Y0Io0"))
                )
            }
        } else if (statusCode == null || statusCode == 0) {
            // No status code from the network layer.
            CoroutineScope(Dispatchers.Main).launch {
                idoServiceCallback.idoError(
                    TSIdoSdkError(
                        TSIdoErrorCode.Other,
                        serverError ?: "Unknown communication error"))
            }
        } else {
            // Server error.
            try {
                // This parse also updates journeyManager's state, so a step carried in an error
                // body becomes the current step.
                val idoServiceResponse = journeyManager.handleJourneyResponse(serverError)
                CoroutineScope(Dispatchers.Main).launch {
                    idoServiceCallback.idoSuccess(idoServiceResponse)
                }
            } catch (t: Throwable) {
                TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IYs"), t)
                CoroutineScope(Dispatchers.Main).launch {
                    idoServiceCallback.idoError(
                        TSIdoSdkError(TSIdoErrorCode.InvalidResponse, "Invalid server response")
                    )
                }
            }
        }
    }

    /**
     * Ends a step. Terminal steps (Rejection or Success) clear cryptoSession. Then, on Main,
     * pending instructions are delivered before the step, so the caller sees every instruction
     * ahead of the response that carried it.
     */
    internal fun finishStep(
        idoServiceResponse: TSIdoServiceResponse,
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>
    ) {
        if ((idoServiceResponse.journeyStepId == TSIdoJourneyActionType.Rejection.type)
            || (idoServiceResponse.journeyStepId == TSIdoJourneyActionType.Success.type)) {
            // The journey has ended, so the crypto session is dropped.
            this.cryptoSession = null
        }
        TSLog.d(context, IdoSDKModule, StringDecoder.decode("Y0Io1"))
        CoroutineScope(Dispatchers.Main).launch {
            flushPendingInstructions(idoServiceCallback)
            idoServiceCallback.idoSuccess(idoServiceResponse)
        }
    }

    /**
     * Signs the nonce's UTF-8 bytes with the device key and sends the registration object as
     * ClientInput. The signature is null when signing does not return Success.
     */
    internal fun signAndSend(
        deviceKey: TSRegularKeyPair,
        nonce: String,
        userId: String,
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>) {
        // Runs in the signing callback, so the send happens whenever sign reports back, not before
        // this method returns.
        deviceKey.sign(context, IdoSDKModule, nonce.toByteArray(Charsets.UTF_8)) { signature ->
            val registrationObject = buildDeviceRegistrationObject(deviceKey, userId, (signature as? CryptographySignResult.Success)?.signedString)
            sendClientResponse(
                TSIdoClientResponseOptionType.ClientInput.type,
                registrationObject,
                idoServiceCallback
            )
        }
    }

    /**
     * Sending a response to a user action
     */
    fun sendClientResponse(
        responseName: String,
        data: Any?,
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>
    ) {
        // A reply has two slots: input, which starts as data, and data, which starts as null. The
        // branches below decide which slot the caller's value goes to, and which decoded action
        // name goes with it.
        var jsonObjectData: Any? = data
        var jsonObjectOptions: Any? = null

        var assertData: AssertionData? = null
        // With no journeyState the payload is null, and nothing is sent.
        val assertPayload = journeyManager.journeyState?.let { journeyState ->
            val action: String = if (responseName == TSIdoClientResponseOptionType.ClientInput.type) {
                val nextUrl: String? = journeyManager.journeyState?.nextUrl
                if ((nextUrl == TSIdoJourneyActionType.RegisterNativeBiometrics.type)
                    || nextUrl == TSIdoJourneyActionType.AuthenticateNativeBiometrics.type
                    || nextUrl == TSIdoJourneyActionType.UnregisterNativeBiometrics.type
                    || nextUrl == TSIdoJourneyActionType.RegisterDevice.type
                    || nextUrl == TSIdoJourneyActionType.ValidateDeviceAction.type) {
                    jsonObjectOptions = data
                    jsonObjectData = null
                    StringDecoder.decode("Y0Iow")
                } else {
                    if ((nextUrl == TSIdoJourneyActionType.DrsTriggerAction.type)
                        || (nextUrl == TSIdoJourneyActionType.IdentityVerification.type)
                        || (nextUrl == TSIdoJourneyActionType.WebAuthnRegistration.type)) {
                        jsonObjectOptions = data
                        jsonObjectData = null
                        StringDecoder.decode("Y0Ioq")
                    } else {
                        if (nextUrl == TSIdoJourneyActionType.TotpRegistration.type) {
                            jsonObjectOptions = StringDecoder.decode("Y0Io3")
                            jsonObjectData = null
                            StringDecoder.decode("Y0Ioq")
                        } else StringDecoder.decode("Y0Iow")
                    }
                }
            } else if (responseName == TSIdoClientResponseOptionType.Custom.type) {
                // Custom and any unrecognized option name both wrap the name and value in Escape
                // in the options slot, with the same action; Resend sends both slots empty.
                jsonObjectOptions = Escape(responseName, data)
                jsonObjectData = null
                StringDecoder.decode("Y0IoD")
            } else if (responseName == TSIdoClientResponseOptionType.Resend.type) {
                jsonObjectOptions = null
                jsonObjectData = null
                StringDecoder.decode("Y0IoI")
            } else {
                jsonObjectOptions = Escape(responseName, data)
                jsonObjectData = null
                StringDecoder.decode("Y0IoD")
            }
            // The assertion is filled from journeyState's state, status and message. Values that
            // are org.json JSONObjects are re-parsed from their text into Gson JsonElements. Maps,
            // strings, nulls and other objects pass through unchanged.
            assertData = AssertionData(
                assert = journeyState.state,
                assertion_id = journeyState.status,
                action = action,
                fch = journeyState.message,
                input = (if (jsonObjectData is JSONObject) JsonParser.parseString(
                    jsonObjectData.toString()
                ) else jsonObjectData),
                data = (if (jsonObjectOptions is JSONObject) JsonParser.parseString(
                    jsonObjectOptions.toString()
                ) else jsonObjectOptions)
            )
            // The non-null assertion cannot fail, because assertData was assigned just above in
            // this same block.
            val tsBrowserPayload = AssertPayload(data = assertData!!, headers = buildRequestHeaders())
            tsBrowserPayload
        }

        val url = journeyManager.journeyState?.url
        val redirectUrl = journeyManager.journeyState?.redirectUrl
        // The request goes out only when url, redirectUrl and the payload are all present;
        // otherwise the method returns without sending or calling the callback.
        if(url != null && redirectUrl != null && assertPayload != null) {
            assertServerProvider.sendDataToServer(
                assertPayload,
                object : AssertServerProvider.ResultCallback {
                    override fun onSuccess(result: String?) {
                        // A successful reply re-enters handleServiceResponse, which may chain into
                        // another automatic device answer.
                        handleServiceResponse(idoServiceCallback, result)
                    }

                    override fun onFailure(statusCode: Int?, errorMessage: String?) {
                        TSLog.e(
                            context,
                            IdoSDKModule,
                            "${StringDecoder.decode("Y0I6r")}${errorMessage ?: StringDecoder.decode("Y0I67")}"
                        )
                        // Failures are logged with the server message, or a default, then
                        // classified by status code in handleErrorResponse.
                        handleErrorResponse(
                            statusCode,
                            errorMessage,
                            idoServiceCallback
                        )
                    }
                },
                IdoSDKModule,
                url,
                redirectUrl,
                cryptoSession
            )
        }
    }

    /**
     * Handling user action.
     */
    fun handleClientOption(
        optionName: String,
        data: Any?,
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>
    ) {
        // Check if the option is valid for current step.
        if (journeyManager.lastResponse?.clientResponseOptions == null
            || journeyManager.lastResponse?.clientResponseOptions?.get(optionName) == null) {
            // The option must be present in lastResponse's clientResponseOptions. If it is not, or
            // there is no last response, BadRequest goes to the callback, the option name is
            // logged, and nothing is sent.
            CoroutineScope(Dispatchers.Main).launch {
                idoServiceCallback.idoError(
                    TSIdoSdkError(
                        TSIdoErrorCode.BadRequest,
                        "Invalid user journey request"))
            }
            TSLog.e(
                context,
                IdoSDKModule,
                "${StringDecoder.decode("Y0Io4")}$optionName")
        } else {
            // Only ClientInput gets special handling by step; every other valid option goes
            // straight to sendClientResponse.
            if (optionName == TSIdoClientResponseOptionType.ClientInput.type) {
                val nextUrl = journeyManager.journeyState?.nextUrl
                if (nextUrl == TSIdoJourneyActionType.RegisterDevice.type) {
                    // Trying to get device key in order to prepare for registration step.
                    try {
                        // For registration, the loaded key signs data's text as the nonce, and the
                        // user id is passed as text. If loadDeviceKey throws synchronously, a
                        // RegistrationErrorReport is sent on Main.
                        CryptographyManager.loadDeviceKey(context, IdoSDKModule) { key ->
                            val deviceKey: TSRegularKeyPair = (key as KeyPairActionResult.Success).keyPair as TSRegularKeyPair
                            signAndSend(
                                deviceKey,
                                data.toString(),
                                journeyManager.journeyState?.userId.toString(),
                                idoServiceCallback
                            )
                        }
                    } catch (e: Throwable) {
                        TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0IoH"), e)
                        CoroutineScope(Dispatchers.Main).launch {
                            RegistrationErrorReport(idoServiceCallback, e).report()
                        }
                    }
                } else if (nextUrl == TSIdoJourneyActionType.ValidateDeviceAction.type) {
                    // Trying to get device key if possible.
                    try {
                        // For validation, a failed or missing key load does not stop the step. The
                        // reply is sent with no device id and no signature, which
                        // buildDeviceAuthResponseObject turns into empty strings. Otherwise data's
                        // text is signed and the reply carries the key id and signature.
                        CryptographyManager.loadDeviceKey(context, IdoSDKModule) { key ->
                            val signingKey = (key as? KeyPairActionResult.Success)?.keyPair as? TSRegularKeyPair
                            val deviceKey: DeviceKey? = signingKey?.let { DeviceKey(it.keyId, it.publicKeyData) }
                            if (signingKey == null) {
                                val deviceNonceObj = buildDeviceAuthResponseObject(
                                    data,
                                    deviceKey?.platform_device_id,
                                    null)
                                sendClientResponse(optionName, deviceNonceObj, idoServiceCallback)
                            } else {
                                signingKey.sign(
                                    context,
                                    IdoSDKModule,
                                    data.toString().toByteArray(Charsets.UTF_8)
                                ) { nonceSig ->
                                    val deviceNonceObj = buildDeviceAuthResponseObject(
                                        data,
                                        deviceKey?.platform_device_id,
                                        (nonceSig as? CryptographySignResult.Success)?.signedString)
                                    sendClientResponse(optionName, deviceNonceObj, idoServiceCallback)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        TSLog.e(context, IdoSDKModule, StringDecoder.decode("Y0Iov"), e)
                        CoroutineScope(Dispatchers.Main).launch {
                            ExceptionErrorTask(idoServiceCallback, e).run()
                        }
                    }
                } else if (nextUrl == TSIdoJourneyActionType.WaitForAnotherDevice.type) {
                    // Polling step.
                    TSLog.d(context, IdoSDKModule, StringDecoder.decode("Y0IoR"))
                    // Polling needs the raw ticket id and both URLs. If any is missing, nothing is
                    // sent and the callback is not called.
                    val journeyChoice = journeyManager.journeyState?.rawTicketId
                    if (journeyChoice != null) {
                        val tsBrowserPayload = PollPayload(
                            data = PollData(
                                type = StringDecoder.decode("Y0Ioz"),
                                ticket_id = journeyChoice,
                                polling_timeout = pollingTimeout
                            ),
                            headers = buildRequestHeaders()
                        )
                        val url = journeyManager.journeyState?.url
                        val redirectUrl = journeyManager.journeyState?.redirectUrl
                        if(url != null && redirectUrl!= null) {
                            pollServerProvider.sendDataToServer(
                                tsBrowserPayload, IdoSDKModule, url, redirectUrl,
                                object : PollServerProvider.PollResultCallback {
                                    // When polling succeeds, the same option and data are sent
                                    // again through sendClientResponse, which posts the actual
                                    // step reply.
                                    override fun onSuccess(result: String?) {
                                        sendClientResponse(optionName, data, idoServiceCallback)
                                    }

                                    override fun onError(
                                        statusCode: Int?,
                                        errorMessage: String?
                                    ) {
                                        handleErrorResponse(
                                            statusCode,
                                            errorMessage,
                                            idoServiceCallback
                                        )
                                    }
                                },
                                cryptoSession
                            )
                        }
                    }
                } else {
                    // Send built-in client option.
                    sendClientResponse(optionName, data, idoServiceCallback)
                }
            } else {
                // Send built-in client option.
                sendClientResponse(optionName, data, idoServiceCallback)
            }
        }
    }

    /**
     * Starts the journey with the given id (run by StartJourneyTask).
     */
    suspend fun startJourney(options: TSIdoStartJourneyOptions?, journeyId: String, callback: TSIdoCallback<TSIdoServiceResponse>) {
        // Delegates the whole start flow to StartJourneyTask, handing over this instance so the
        // task can use the providers and payload builders here.
        StartJourneyTask(this, options, journeyId, callback).invokeSuspend()
    }

    /**
     * Starts the journey that approves a login from another device, from the push payload (run by
     * MobileApproveTask).
     */
    suspend fun startJourney(options: TSIdoStartJourneyOptions?, payload: Map<String, String>, callback: TSIdoCallback<TSIdoServiceResponse>) {
        // Delegates to MobileApproveTask; the payload map becomes the loginOptions read by
        // buildMobileApproveHeader.
        MobileApproveTask(this, options, payload, callback).invokeSuspend()
    }

    /**
     * The device registration answer carries the device key's id and public key.
     */
    private fun buildDeviceRegistrationObject(deviceKey: TSRegularKeyPair, userId: String, signature: String?): Any =
        DeviceRegisterInput(DeviceKey(deviceKey.keyId, deviceKey.publicKeyData))

    /**
     * The device validation answer carries the device id and the signature of the server's nonce.
     */
    private fun buildDeviceAuthResponseObject(data: Any?, deviceId: String?, signature: String?): Any =
        DeviceValidateInput(DeviceValidationData(signature ?: "", deviceId ?: ""))

    /**
     * Drains journeyState's instructions in order, giving each to the callback and then removing
     * it, so a later finishStep on the same state does not repeat them. The collection must
     * support iterator removal. With no state or no instructions it returns at once.
     */
    private fun CoroutineScope.flushPendingInstructions(
        idoServiceCallback: TSIdoCallback<TSIdoServiceResponse>
    ) {
        val instructions = journeyManager.journeyState?.instructions ?: return
        val iterator = instructions.iterator()
        while (iterator.hasNext()) {
            val instruction = iterator.next()
            idoServiceCallback.idoInstruction(instruction)
            iterator.remove()
        }
    }
}
