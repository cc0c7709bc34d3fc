/*
 * Listener that Controller calls with either the decoded notification count or an
 * APIErrorCallback.
 */
package com.selratia.interfaceclasses

import com.selratia.callback.NotificationCountCallback
import com.selratia.io.APIErrorCallback

interface NotificationCountInterface{
   fun onSuccessGetNotificationCount(notificationCountData: NotificationCountCallback)
   fun onErrorGetNotificationCount(apiErrorCallback: APIErrorCallback)
}
