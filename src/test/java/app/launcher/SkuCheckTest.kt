/*
 * Runs a local SkuCheckServer for each test instance and stops it after each test. check builds a
 * POST with a JSON body, sends it through BillingClientWrapper.execute, and returns the status
 * code. Valid requests are counted by the server. The first test expects 200 for an encoded
 * CheckSkuRequest, 400 for a body missing fields, and a count of one. The second stops the server
 * first, so execute raises ServerConnectionException.
 */
package app.launcher

import dralalio.launcher.R
import dralalio.launcher.backend.SkuCheckServer
import dralalio.launcher.backend.model.common.CheckSkuRequest
import dralalio.launcher.util.ServerConnectionException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkuCheckTest {
    private val context = RuntimeEnvironment.getApplication()
    private val billing = BillingClientWrapper(context)
    private val server = SkuCheckServer(18643)

    @After
    fun stop() = server.stop()

    // the request as PurchaseManager.checkSkuPurchase builds it
    private fun check(body: String): Int {
        val bytes = body.toByteArray()
        val type = "${ApiClient.jsonType}; charset=utf-8".toMediaType()
        val request = Request.Builder().url(context.getString(R.string.sku_check_url)).method("POST", ByteArrayBody(bytes, type, bytes.size, 0)).build()
        // use closes the response once its code is read.
        return billing.execute(request).use { it.code }
    }

    @Test
    fun theReplacementServerChecksTheRequest() {
        assertEquals(200, check(ApiClient(Json).encode(CheckSkuRequest.serializer(), CheckSkuRequest("pro", 464.toString()))))
        assertEquals(400, check("{\"sku\":\"pro\"}"))
        // The count is 1 because only the valid request is counted; the rejected 400 body is not.
        assertEquals(1, server.checkedCount())
    }

    @Test(expected = ServerConnectionException::class)
    fun noServerIsAConnectionError() {
        // Stopping before the request leaves nothing listening, so execute throws; the @After stop
        // runs afterwards regardless.
        server.stop()
        check("{}")
    }
}
