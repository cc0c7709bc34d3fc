package com.selratia.base

/**
 * Wrapper Gson fills from a list answer; the page itself is under data.
 */
class BaseGenericCallback<T> { var data: T? = null
}
