/*
 * Runs the two notification requests asynchronously and routes each outcome to the caller's
 * listener. Each method gets the shared ApiInterface from RestClient and enqueues the call. In the
 * Retrofit callback, a 2xx response with a body goes to the success method. Any other response
 * goes to the error method with the APIErrorCallback built by ErrorUtils. A transport or
 * conversion failure goes to the error method with the throwable's message. Both methods return
 * before any result arrives.
 */
package com.selratia.io

import com.selratia.base.BaseGenericCallback
import com.selratia.callback.NotificationCountCallback
import com.selratia.interfaceclasses.NotificationCountInterface
import com.selratia.interfaceclasses.NotificationListInterface
import com.selratia.model.NotificationListData
import com.squareup.otto.Produce
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Controller {
    /**
     * The token that the app set on RestClient, handed back so that getClient keeps it and does
     * not overwrite it with null; with none set, RestClient sends "Bearer null".
     */
    private val token: String? get() = RestClient.token

   @Produce
    fun getNotificationCount(url: String, appId: String, imeiId: String?, notificationCountInterface: NotificationCountInterface
    ) {
        // RestClient builds its client only on the first call, so url sets the base address just
        // then; later calls reuse it whatever url they pass.
        val apiService = RestClient.getClient(url, token)
        // enqueue returns at once; imeiId may be null and is handed to the request as given.
        apiService.getNotification(appId,imeiId).enqueue(object : Callback<NotificationCountCallback> {
            override fun onResponse(call: Call<NotificationCountCallback>, response: Response<NotificationCountCallback>) {
                // isSuccessful means a 2xx code; any other code, or a 2xx with an empty body (such
                // as 204, where body() is null), goes to ErrorUtils.
                if (response.isSuccessful && response.body() != null) {
                    val notificationCountCallback = response.body()
                    notificationCountInterface.onSuccessGetNotificationCount(notificationCountCallback!!)
                } else {
                    // For an empty 204 body this passes "Error 204 : There is a problem."; for a
                    // 404 it passes "404".
                    notificationCountInterface.onErrorGetNotificationCount(ErrorUtils.parseError(url, response)!!)
                }
            }

            override fun onFailure(call: Call<NotificationCountCallback>, t: Throwable) {
                // Retrofit calls onFailure when no response could be read, such as after a timeout
                // or when Gson could not convert the body.
                val apiErrorCallback = APIErrorCallback()
                if (t.message != null) {
                    apiErrorCallback.error = "" + t.message
                } else {
                    // A throwable without a message still yields a non-null error text.
                    apiErrorCallback.error = "Error:"
                }

                notificationCountInterface.onErrorGetNotificationCount(apiErrorCallback)
            }
        })
    }

    @Produce
    fun getNotificationList(url: String, appId: String, imeiId: String, limit: String, page: String,
                            notificationListInterface: NotificationListInterface
    ) {
        val apiService = RestClient.getClient(url, token)
        // Arguments go to the request unchanged, in the order appId, imeiId, limit, page.
        apiService.getNotificationList(appId,imeiId, limit,page).enqueue(object : Callback<BaseGenericCallback<List<NotificationListData>>> {
            override fun onResponse(call: Call<BaseGenericCallback<List<NotificationListData>>>, response: Response<BaseGenericCallback<List<NotificationListData>>>) {
                // Same null-body rule as the count request: an empty 2xx body goes to ErrorUtils.
                if (response.isSuccessful && response.body() != null) {
                    val notificationListCallback = response.body()
                    notificationListInterface.onSuccessGetNotificationList(notificationListCallback!!)
                } else {
                    notificationListInterface.onErrorGetNotificationList(ErrorUtils.parseError(url, response)!!)
                }
            }

            override fun onFailure(call: Call<BaseGenericCallback<List<NotificationListData>>>, t: Throwable) {
                val apiErrorCallback = APIErrorCallback()
                if (t.message != null) {
                    apiErrorCallback.error = "" + t.message
                } else {
                    apiErrorCallback.error = "Error:"
                }

                notificationListInterface.onErrorGetNotificationList(apiErrorCallback)
            }
        })
    }



}
