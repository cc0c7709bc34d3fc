/*
 * Declares the two form-encoded POST calls that Retrofit resolves against the base URL. Each
 * @Field becomes a name=value pair in the body, in parameter order, as ControllerTest checks with
 * "appId=app1&imeiId=imei1&limit=2&page=3".
 */
package com.selratia

import com.selratia.base.BaseGenericCallback
import com.selratia.callback.NotificationCountCallback
import com.selratia.model.NotificationListData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The notifications API as RestClient's Retrofit builds it: form-encoded POSTs under the base URL.
 */
interface ApiInterface {
    @FormUrlEncoded
    @POST("getNotification")
    fun getNotification(@Field("appId") appId: String, @Field("imeiId") imeiId: String?): Call<NotificationCountCallback>

    @FormUrlEncoded
    @POST("getNotificationList")
    fun getNotificationList(@Field("appId") appId: String, @Field("imeiId") imeiId: String,
                            @Field("limit") limit: String, @Field("page") page: String
    ): Call<BaseGenericCallback<List<NotificationListData>>>
}
