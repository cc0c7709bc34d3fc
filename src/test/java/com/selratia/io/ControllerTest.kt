/*
 * Calls both Controller methods against one MockWebServer created once in the companion object.
 * Before each call the test enqueues one response, then waits on a fresh Receiver for the single
 * callback that call produces. Afterwards, takeRequest reads the recorded requests in arrival
 * order to check the method, path, form body and headers. Because the server is shared, a test
 * must take every request it causes, or a later test would read an older request.
 */
package com.selratia.io

import com.selratia.base.BaseGenericCallback
import com.selratia.callback.NotificationCountCallback
import com.selratia.interfaceclasses.NotificationCountInterface
import com.selratia.interfaceclasses.NotificationListInterface
import com.selratia.model.NotificationListData
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each job through Controller against one local server: RestClient keeps its first base URL.
 */
@RunWith(RobolectricTestRunner::class)
class ControllerTest {

    /** Takes the one callback a request gets, success or error. */
    class Receiver : NotificationCountInterface, NotificationListInterface {
        /**
         * Counts down only once, and result is assigned before countDown, so await returns the
         * value that was stored.
         */
        private val done = CountDownLatch(1)
        var result: Any? = null

        private fun take(value: Any) { result = value; done.countDown() }
        override fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback) = take(notificationCountData)
        override fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback) = take(apiErrorCallback)
        override fun onSuccessGetNotificationList(notificationListCallback: BaseGenericCallback<List<NotificationListData>>) = take(notificationListCallback)
        override fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback) = take(apiErrorCallback)

        /**
         * If no callback arrives within 10 seconds, this returns null, and the caller's cast then
         * fails the test.
         */
        fun await(): Any? { done.await(10, TimeUnit.SECONDS); return result }
    }

    companion object {
        val server = MockWebServer().apply { start() }
        /**
         * The base URL ends in "/api/", so Retrofit resolves "getNotification" to
         * "/api/getNotification", the path the assertions expect.
         */
        val url = server.url("/api/").toString()
    }

    private fun count(response: MockResponse): Any? {
        // The response is enqueued before the call, so the server already holds it when the
        // request arrives.
        server.enqueue(response)
        return Receiver().also { Controller.getNotificationCount(url, "app1", "imei1", it) }.await()
    }

    private fun list(response: MockResponse): Any? {
        server.enqueue(response)
        return Receiver().also { Controller.getNotificationList(url, "app1", "imei1", "2", "3", it) }.await()
    }

    @Test
    fun countIsReadFromTheBody() {
        val result = count(MockResponse().setBody("""{"status":true,"total":4}""")) as NotificationCountCallback
        assertEquals(true, result.status)
        assertEquals(4, result.total)
        val request = server.takeRequest()
        assertEquals("POST /api/getNotification", "${request.method} ${request.path}")
        assertEquals("appId=app1&imeiId=imei1", request.body.readUtf8())
    }

    @Test
    fun listPageIsReadWithItsDates() {
        val body = """{"data":[{"id":7,"title":"Hi","message":"Text","date":"2026-12-01T10:30:00+0100"}]}"""
        @Suppress("UNCHECKED_CAST")
        val page = (list(MockResponse().setBody(body)) as BaseGenericCallback<List<NotificationListData>>).data!!
        assertEquals(listOf(7, "Hi", "Text"), page.map { listOf(it.id, it.title, it.message) }.single())
        // This expected millisecond value is the instant of the body's date string including its
        // +0100 offset, so the check passes only if the Gson date format reads that offset.
        assertEquals(1796117400000L, page[0].date!!.time)
        val request = server.takeRequest()
        assertEquals("/api/getNotificationList", request.path)
        assertEquals("appId=app1&imeiId=imei1&limit=2&page=3", request.body.readUtf8())
    }

    @Test
    fun errorsReachTheErrorCallback() {
        fun error(result: Any?) = (result as APIErrorCallback).error
        // Per these assertions, 404, 401 and 500 give just the code as text, and a 403 gives its
        // JSON "error". A 403 without JSON gives "Error: " plus the reason phrase, and 409 or an
        // empty 204 gives the generic message.
        assertEquals("404", error(count(MockResponse().setResponseCode(404))))
        assertEquals("401", error(count(MockResponse().setResponseCode(401))))
        assertEquals("500", error(list(MockResponse().setResponseCode(500))))
        assertEquals("Not yours", error(count(MockResponse().setResponseCode(403).setBody("""{"error":"Not yours"}"""))))
        assertEquals("Error: Forbidden", error(list(MockResponse().setResponseCode(403).setBody("not json"))))
        assertEquals("Error 409 : There is a problem.", error(count(MockResponse().setResponseCode(409))))
        assertEquals("Error 204 : There is a problem.", error(count(MockResponse().setResponseCode(204))))
        assertEquals("Error 204 : There is a problem.", error(list(MockResponse().setResponseCode(204))))
        // OkHttp can't parse this status line, and the error carries the exception's message.
        val broken = MockResponse().apply { status = "HTTP/1.1 broken" }
        assertEquals("Unexpected status line: HTTP/1.1 broken", error(count(broken)))
        assertEquals("Unexpected status line: HTTP/1.1 broken", error(list(broken)))
        // This test enqueued and caused ten requests (eight coded responses plus two broken ones),
        // so all ten are drained.
        repeat(10) { server.takeRequest() }
    }

    @Test
    fun requestsCarryTheClientHeaders() {
        // token is stored on the RestClient object, so it stays set for any test that runs after
        // this one.
        RestClient.token = "t0k"
        // The empty JSON body leaves the count fields at their defaults; only the request headers
        // are checked.
        count(MockResponse().setBody("{}"))
        val headers = server.takeRequest().headers
        assertEquals("Bearer t0k", headers["Authorization"])
        assertEquals("application/json", headers["Accept"])
        assertEquals("application/x-www-form-urlencoded", headers["Content-Type"])
        assertEquals("android", headers["User-Agent"])
    }
}
