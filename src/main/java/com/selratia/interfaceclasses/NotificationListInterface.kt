/*
 * Listener that Controller calls with either the notification list, wrapped in
 * BaseGenericCallback, or an APIErrorCallback describing the failure.
 */
package com.selratia.interfaceclasses

import com.selratia.base.BaseGenericCallback
import com.selratia.io.APIErrorCallback
import com.selratia.model.NotificationListData

interface NotificationListInterface{
   fun onSuccessGetNotificationList(notificationListCallback: BaseGenericCallback<List<NotificationListData>>)
   fun onErrorGetNotificationList(apiErrorCallback: APIErrorCallback)
}
