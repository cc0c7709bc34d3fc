/*
 * Generic success or error listener for a BaseGenericCallback of any type.
 */
package com.selratia.io

import com.selratia.base.BaseGenericCallback

interface BaseGenericInterface{
   fun <T> onSuccess(baseGenericCallback: BaseGenericCallback<T>)
   fun onError(apiErrorCallback: APIErrorCallback)
}
