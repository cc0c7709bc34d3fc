package com.selratia.io

/**
 * What an onError callback receives; Gson fills error from a 403 JSON body.
 */
class APIErrorCallback { var error: String? = null
}
