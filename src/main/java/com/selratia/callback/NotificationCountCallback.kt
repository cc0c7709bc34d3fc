/*
 * Status flag and total read from the notification count response.
 */
package com.selratia.callback

class NotificationCountCallback { var status: Boolean? = false
  var total: Int = 0
}
