/*
 * Builds the Retrofit ApiInterface that the app's requests go through and keeps the bearer token
 * those requests send. getClient stores the given token on every call. It creates the OkHttp
 * client, the Gson converter and the Retrofit instance only when none exists, so the first base
 * URL stays for the life of the object. The header interceptor reads token at each request, so a
 * new token takes effect without a rebuild.
 */
package com.selratia.io

import com.selratia.ApiInterface
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.util.Log

object RestClient {
    private var apiInterface: ApiInterface? = null
    var token: String?=null

    fun getClient(baseurl: String, token: String?): ApiInterface {
        this.token = token


        if (apiInterface == null) {

            val interceptor = HttpLoggingInterceptor()
            // Added before the header interceptor, this one logs the request without the added
            // headers, and logs full bodies on both sides.
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            // Connect, read and write each time out after 20 seconds, which surfaces as onFailure
            // in the caller.
            val OkClient = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(
                            object : Interceptor {
                                @Throws(IOException::class)
                                override fun intercept(chain: Interceptor.Chain): Response {
                                    val original = chain.request()
                                    val authToken = "Bearer " + RestClient.token
                                    // Request customization: add request headers
                                    val requestBuilder = original.newBuilder()
                                            .header("Content-Type", "application/x-www-form-urlencoded")
                                            .header("Accept", "application/json")
                                            .header("Authorization", authToken)
                                            .header("User-Agent", "android")
                                            .method(original.method, original.body)

                                    // Each header() call replaces any same-name header the caller
                                    // set, while method and body are copied from the original.
                                    val request = requestBuilder.build()
                                    Log.d("request", "" + request)
                                    for (i in 0 until request.headers.size) {
                                        val headerName = request.headers.name(i)
                                        // keep the bearer token out of the log
                                        val headerValue = if (headerName.equals("Authorization", ignoreCase = true)) "***" else request.headers.value(i)
                                        Log.d("Header", headerName + "=>" + headerValue)
                                    }
                                    val response = chain.proceed(request)
                                    Log.d("RESPONSE", "" + response)

                                    return response
                                }

                            })
                    .build()

            // Gson reads and writes Date fields in this pattern, with a numeric zone offset such
            // as +0000.
            val gson = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create()

            val builder = Retrofit.Builder()
                    .baseUrl(baseurl)
                    .client(OkClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
            val retrofit = builder.build()

            apiInterface = retrofit.create(ApiInterface::class.java)
        }
        // apiInterface is set by this point, so the cast does not fail.
        return apiInterface as ApiInterface
    }
}
