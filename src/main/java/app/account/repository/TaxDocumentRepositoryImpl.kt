/*
 * Serves tax-form PDFs and the value data behind the 1099-SA and 5498-SA forms, calling the remote
 * API only when no local copy exists. Each PDF method builds a filename from its parameters, looks
 * it up in the file cache, and on a miss fetches the document, writes it as a verified PDF and
 * returns its Uri. The form-value methods and the dashboard flag share one in-memory bundle
 * through get, copy and save, so each write first reads the current bundle and saves a modified
 * copy, which keeps its other fields.
 */
package app.account.repository

import android.net.Uri

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiError
import com.app.mobile.hsa.result.model.PdfValuesBundle as StatementsData
import app.data.remote.api.taxforms.response.model.JsonResponse
import app.data.remote.api.taxforms.response.model.PdfResponse
import ixvora.n739h8.nZDmA2.tifpY4.profile.TaxDocumentApi
import app.cookies.PdfCache
import app.state.profile2.StatementsStore

import runtime.strings.StringDecoder

internal class TaxDocumentRepositoryImpl(
    private val taxDocumentsService: TaxDocumentApi,
    private val statementsDataMemoryStorage: StatementsStore,
    private val filePersistentStorage: PdfCache
) : TaxDocumentRepository {

    override suspend fun getYearlyTaxDocumentUri(year: Int): ApiResult<Uri?> {

        //Generate the filename
        val filename: String = year.toString() + StringDecoder.decode("YYt2")

        //First Check if its there in Tha app
        val uri: Uri? = filePersistentStorage.getUriByFilename(filename)
        // On a cache hit the service is not called and the stored file is returned as found.
        if (uri != null) return ApiSuccess(uri)

        //Otherwise fetch it from the service
        val result: ApiResult<PdfResponse> = taxDocumentsService.getYearlyTaxDocument(year)

        // The service's own error is passed on when present; the message built with the year is
        // used only when errorOrNull is null.
        if (result.isFail) {
            return ApiFailure(
                error = result.errorOrNull ?: ApiError(
                    message = StringDecoder.decode("YYtd") + year + StringDecoder.decode("YYts")
                )
            )
        }

        //If there is No error fetch upon data
        val bytes: ByteArray? = result.dataOrNull?.data?.toByteArray()


        // If the successful response carries no data, nothing is written and the caller still gets
        // a success, with a null Uri.
        val resultUri: Uri? = bytes?.let { filePersistentStorage.writePdfFileAndReturnUri(filename,it,verifyPdf = true) }

        return ApiSuccess(data = resultUri)
    }

    override suspend fun getMonthlyStatementUri(
        year: Int,
        month: Int,
        accountType: String
    ):ApiResult<Uri?> {
        // accountType is not part of the filename; it is only sent to the service below.
        val filename: String = year.toString() + StringDecoder.decode("YYtJ") + "$month" + StringDecoder.decode("YYtK")

        //First Check if its there in the app
        val uri: Uri? = filePersistentStorage.getUriByFilename(filename)
        if (uri != null) return ApiSuccess(uri)

        val result = taxDocumentsService.getMonthlyTaxDocument(
            year = year, month = month,accountType = accountType
        )

        // The fallback message joins year, month and accountType with decoded separators.
        if (result.isFail) {
            return ApiFailure(
                error = result.errorOrNull ?: ApiError(
                    message = StringDecoder.decode("YYte") + year + StringDecoder.decode("YYtg") + month +
                        StringDecoder.decode("YYtg") + accountType + StringDecoder.decode("YYtj")
                )
            )
        }

        val bytes: ByteArray? = result.dataOrNull?.data?.toByteArray()

        // verifyPdf = true asks the cache to check the bytes as a PDF before saving, as the other
        // PDF methods also do.
        val resultUri = bytes?.let { filePersistentStorage.writePdfFileAndReturnUri(filename,it, verifyPdf = true) }

        return ApiSuccess(resultUri)
    }

    override suspend fun get1099SAPDFValues(): ApiResult<JsonResponse> {

        // The bundle is read once, and the copy saved below is made from this snapshot.
        val statementsData: StatementsData = statementsDataMemoryStorage.get()

        //Getting PDF VALUES FROM STORAGE
        if (statementsData.pdfValues1099Sa != null) {

            // Stored values are returned without a network call.
            return ApiSuccess(data = statementsData.pdfValues1099Sa)

        } else {
            val result = taxDocumentsService.get1099SAPDFValues()

            // Only a success is stored, so after a failure the next call asks the service again.
            if (result is ApiSuccess) {
                statementsDataMemoryStorage.save(
                    statementsData.copy(pdfValues1099Sa = result.data)
                )
            }

            // The service result is returned unchanged, whether success or failure.
            return result
        }
    }

    override suspend fun get1099SaUri(taxFormId: String, year: String): ApiResult<Uri?> {

        // The filename is year plus a decoded separator plus taxFormId; it differs from the 5498
        // name only by that separator.
        val filename: String = year + StringDecoder.decode("YYtD") + taxFormId

        //First Check if its there in the app
        val uri: Uri? = filePersistentStorage.getUriByFilename(filename = filename)

        if (uri != null) return ApiSuccess(uri)

        //Otherwise fetch it from the service
        val result: ApiResult<PdfResponse> = taxDocumentsService.get1099SA(taxFormId)

        // The service receives only taxFormId; year is used just for the filename and this
        // fallback message.
        if (result.isFail) return ApiFailure(
            error = result.errorOrNull ?: ApiError(
                message = StringDecoder.decode("YYtI") + taxFormId + StringDecoder.decode("YYtc") + year +
                    StringDecoder.decode("YYtT")
            )
        )

        val bytes: ByteArray? = result.dataOrNull?.data?.toByteArray()

        val resultUri: Uri? =
            bytes?.let {
                filePersistentStorage.writePdfFileAndReturnUri(
                    filename = filename,
                    data = it,
                    verifyPdf = true
                )
            }

        return ApiSuccess(
            data = resultUri
        )
    }

    override suspend fun get5498SAPDFValues(): ApiResult<JsonResponse> {

        val statementsData: StatementsData = statementsDataMemoryStorage.get()

        //Getting PDF VALUES FROM STORAGE
        if (statementsData.pdfValues5498Sa != null) {
            // Same caching as the 1099-SA values, using the pdfValues5498Sa field of the bundle.
            return ApiSuccess(data = statementsData.pdfValues5498Sa)
        }else{
            val result: ApiResult<JsonResponse> = taxDocumentsService.get5498SAPDFValues()

            // Failures are not stored, so a later call retries the service.
            if (result is ApiSuccess) {
                statementsDataMemoryStorage.save(
                    statementsData.copy(pdfValues5498Sa = result.data)
                )
            }

            return result
        }
    }

    override suspend fun get5498SaUri(taxFormId: String, year: String): ApiResult<Uri?> {
        val filename: String = year + StringDecoder.decode("YYtH") + taxFormId

        //Check if it's there in the app
        val uri: Uri? = filePersistentStorage.getUriByFilename(filename = filename)

        // A cache hit skips the network call entirely.
        if (uri != null) return ApiSuccess(uri)

        //Otherwise fetch it from the service
        val result: ApiResult<PdfResponse> = taxDocumentsService.get5498SA(taxFormId)

        if (result.isFail) return ApiFailure(
            error = result.errorOrNull ?: ApiError(
                message = StringDecoder.decode("YYtv") + taxFormId + StringDecoder.decode("YYtR") + year +
                    StringDecoder.decode("YYtz")
            )
        )

        val bytes: ByteArray? = result.dataOrNull?.data?.toByteArray()

        val resultUri: Uri? =
            bytes?.let {
                filePersistentStorage.writePdfFileAndReturnUri(
                    filename = filename,
                    data = it,
                    verifyPdf = true
                )
            }

        return ApiSuccess(
            data = resultUri
        )
    }

    override fun getIsPreviousScreenDashboard(): Boolean {
        // The stored flag is nullable, and == true reports both null and false as false.
        return statementsDataMemoryStorage.get().isPreviousScreenDashboard == true
    }

    override fun saveIsPreviousScreenDashboard(isPreviousScreenDashboard: Boolean) {
        val statementsData: StatementsData = statementsDataMemoryStorage.get()
        // copy changes only the flag and keeps any cached form values in the bundle.
        statementsDataMemoryStorage.save(
            statementsData.copy(isPreviousScreenDashboard = isPreviousScreenDashboard)
        )
    }

    override fun clear() {
        // Delegates to the store's clear, which holds both the cached form values and the flag.
        statementsDataMemoryStorage.clear()
    }

    override fun clearIsPreviousScreenDashboard() {
        val statementsData: StatementsData = statementsDataMemoryStorage.get()
        // Sets the flag to null rather than false, so it reads as not set, although the getter
        // still returns false for it.
        statementsDataMemoryStorage.save(
            statementsData.copy(isPreviousScreenDashboard = null)
        )
    }
}
