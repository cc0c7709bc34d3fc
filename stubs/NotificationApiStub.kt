/*
 * Stand-in for the notifications REST API, which can't be had here: a mockwebserver Dispatcher that
 * answers the two form POSTs of ApiInterface from the notifications in a data file
 * (stubs/notifications.json: per app id, each notification with the imei of its device).
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URLDecoder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class NotificationApiStub(dataFile: File) : Dispatcher() {
    private val apps: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    override fun dispatch(request: RecordedRequest): MockResponse {
        val form = request.body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
            val (name, value) = it.split("=", limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") }
            name to value
        }
        val call = request.requestUrl?.pathSegments?.last()
        if (call != "getNotification" && call != "getNotificationList") return MockResponse().setResponseCode(404)
        val notifications = apps.getAsJsonArray(form["appId"] ?: "")
            ?: return MockResponse().setResponseCode(403).setBody("""{"error":"Unknown app id"}""")
        val device = notifications.filter { it.asJsonObject["imei"].asString == form["imeiId"] }
        val answer = JsonObject()
        if (call == "getNotification") {
            answer.addProperty("status", true)
            answer.addProperty("total", device.size)
        } else {
            val limit = form.getValue("limit").toInt()
            val page = JsonArray()
            device.drop((form.getValue("page").toInt() - 1) * limit).take(limit).forEach { page.add(it) }
            answer.add("data", page)
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString())
    }
}
