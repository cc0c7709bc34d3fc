package com.selratia.model

import java.util.Date

/**
 * One notification of a list page; date is read with the format RestClient's Gson sets.
 */
class NotificationListData { var id: Int = 0
  /**
   * Fields absent from the JSON keep these defaults.
   */
  var title: String? = null
  var message: String? = null
  var date: Date? = null
}
