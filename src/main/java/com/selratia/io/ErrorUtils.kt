/*
 * Turns a non-2xx or empty Retrofit response into an APIErrorCallback whose error text depends on
 * the status code. Codes 404, 401 and 500 give the bare code as text. A 403 tries to read the
 * server's JSON error body. Any other code gets a generic message with the code in it.
 */
package com.selratia.io

import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ErrorUtils {
     /**
      * Holds the result of the latest call; every branch replaces it before returning it.
      */
     private var error: APIErrorCallback? = null

    fun parseError(url: String, response: Response<*>): APIErrorCallback? {
        if (response.code() == 404) {
            error = APIErrorCallback()
            error!!.error = "404"

            return error
        }
        if (response.code() == 401) {
            error = APIErrorCallback()
            error!!.error = "401"

            return error
        }
        if (response.code() == 403) {
            // A new Retrofit is built on each 403 to get a Gson converter that reads the error
            // body as an APIErrorCallback.
            val converter = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().responseBodyConverter<APIErrorCallback>(APIErrorCallback::class.java, arrayOfNulls<Annotation>(0))
            if (converter != null) {
                try {

                    error = converter.convert(response.errorBody())

                    return error
                } catch (e: JsonSyntaxException) {
                    error = APIErrorCallback()
                    error!!.error = "Error: Forbidden"

                    return error
                } catch (e: IOException) {
                    error =APIErrorCallback()
                    error!!.error = "Error: Forbidden"

                    return error
                }

            } else {
                error = APIErrorCallback()
                error!!.error = "Error: Forbidden"

                return error
            }
        }else if(response.code() == 500){
            error = APIErrorCallback()
            error!!.error = "500"
            return error
        }
        else {
            error = APIErrorCallback()
            // A 502, for example, gives "Error 502 : There is a problem."
            error!!.error = "Error " + response.code() + " : There is a problem."
            return error
        }
    }
}
