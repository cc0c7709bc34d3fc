/*
 * Constant API base address and app id, fixed at compile time.
 */
package com.selratia.io

object Config {

 const val APP_URL_API: String = "https://api.example/"
    const val APPID: String = "YOUR_APP_ID"
}
