/*
 * Runs a local MockWebServer whose NotificationApiStub dispatcher answers from
 * stubs/notifications.json, then asks Controller for one device's notification count and then its
 * first page of two notifications, printing what each callback receives. A Semaphore makes the
 * calls run in order: every callback, success or error, releases one permit, and run takes one
 * after each request. So the list request starts only after the count callback arrives or 20
 * seconds pass.
 */
import com.selratia.base.BaseGenericCallback
import com.selratia.callback.NotificationCountCallback
import com.selratia.interfaceclasses.NotificationCountInterface
import com.selratia.interfaceclasses.NotificationListInterface
import com.selratia.io.APIErrorCallback
import com.selratia.io.Config
import com.selratia.io.Controller
import com.selratia.model.NotificationListData
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NotificationApiStub

/**
 * An app's part: asks the stand-in API for a device's count and its first page of notifications,
 * and prints what the callbacks got. Run with: mvn -q test -Dtest=NotificationExample
 */
@RunWith(RobolectricTestRunner::class)
class NotificationExample : NotificationCountInterface, NotificationListInterface {
    /**
     * Starts with no permits, so each tryAcquire blocks until a callback releases one.
     */
    private val answered = Semaphore(0)

    @Test
    fun run() {
        val server = MockWebServer()
        server.dispatcher = NotificationApiStub(File("stubs/notifications.json"))
        server.start()
        val url = server.url("/").toString()
        Controller.getNotificationCount(url, Config.APPID, "356938035643809", this)
        // tryAcquire returns false after the timeout rather than throwing, and that result is
        // ignored, so a missing answer only delays the next step.
        answered.tryAcquire(20, TimeUnit.SECONDS)
        Controller.getNotificationList(url, Config.APPID, "356938035643809", "2", "1", this)
        answered.tryAcquire(20, TimeUnit.SECONDS)
        server.shutdown()
    }

    override fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback) {
        println("Notifications: " + notificationCountData.total)
        answered.release()
    }

    override fun onSuccessGetNotificationList(notificationListCallback: BaseGenericCallback<List<NotificationListData>>) {
        // data stays null when the body has no "data" key, and the safe call then prints nothing.
        notificationListCallback.data?.forEach { println(it.title + ": " + it.message + " (" + it.date + ")") }
        answered.release()
    }

    override fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback) = onError(apiErrorCallback)

    override fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback) = onError(apiErrorCallback)

    /**
     * Both error callbacks go through here, so each request releases exactly one permit.
     */
    private fun onError(apiErrorCallback: APIErrorCallback) {
        println("Error: " + apiErrorCallback.error)
        answered.release()
    }
}
