/*
 * Turns errors from Retrofit and the network layer into the app's own exception types for RxJava
 * streams. Each public factory returns a Function, suited to onErrorResumeNext, that wraps
 * parseError's result in an error Observable, Flowable or Single. parseError chooses a type from
 * the HTTP status, a connection failure, or neither. For most statuses it reads the error body and
 * maps it through the shared Jackson mapper into an ApiException.
 */
package com.evbelia.mobiledroid.mvvm.network

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.joda.JodaModule
import com.evbelia.mobiledroid.comm.http.errors.HttpError
import com.evbelia.mobiledroid.comm.http.exceptions.ApiException
import com.evbelia.mobiledroid.comm.http.exceptions.NoNetworkException
import com.evbelia.mobiledroid.comm.http.exceptions.ServerException
import com.evbelia.mobiledroid.comm.http.exceptions.SessionExpiredException
import com.evbelia.mobiledroid.utils.logger.Logger
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.HttpException
import retrofit2.Response

object NetworkErrorUtils {

    private const val SERVER_SESSION_EXPIRED = 401

    // HTTP codes that are handled:
    private const val SERVER_ERROR_CODE = 500
    private const val SERVER_BAD_GATEWAY = 502

    /**
     * The shared mapper is used only to read error bodies. Unknown JSON properties are ignored, so
     * extra server fields still map, and JodaModule lets Joda-Time values be read.
     */
    private val mapper = ObjectMapper()
        .setSerializationInclusion(JsonInclude.Include.NON_NULL)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .registerModule(JodaModule())

    /**
     * Returns the replacement error, or the original throwable when it is neither an HttpException
     * nor a connection failure. An HttpException that carries no Response yields null.
     */
    private fun parseError(throwable: Throwable): Throwable? {
        return when {
            // HTTP error returned by the server
            throwable is HttpException -> {

                // 401 and 502 become new exception types with the HttpException kept as cause. 500
                // takes the same body-parsing path as every other code: for example, a 404 whose
                // body has a readable message becomes ApiException(404, message).
                when (val code = throwable.code()){

                    // Special case of server errors. Also in this case no need to parse, just return new type
                    SERVER_SESSION_EXPIRED -> {
                        Logger.debug(javaClass, throwable.message())
                        SessionExpiredException().initCause(throwable)
                    }

                    SERVER_BAD_GATEWAY -> {
                        Logger.debug(javaClass, throwable.message())
                        ServerException().initCause(throwable)
                    }

                    SERVER_ERROR_CODE -> throwable.response()?.let { parseErrorResponseBody(it) }

                    else -> throwable.response()?.let { parseErrorResponseBody(it) }
                }

            }

            // Only UnknownHostException and ConnectException count here, and the original
            // exception is not attached as cause.
            isConnectionProblem(throwable) -> NoNetworkException()

            // Some other error type, can't parse
            else -> return throwable
        }
    }

    private fun isConnectionProblem(throwable: Throwable?): Boolean {
        return throwable is UnknownHostException ||
                throwable is ConnectException
    }

    /***
     * Check if errorBody contains our Error model
     */
    private fun parseErrorResponseBody(response: Response<*>): Exception {
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null

        try {

            inputStreamReader = InputStreamReader(response.errorBody()?.byteStream())
            bufferedReader = BufferedReader(inputStreamReader)

            val builder = StringBuilder()
            // Lines are joined with their line breaks dropped, which JSON parsing tolerates.
            var line: String? = bufferedReader.readLine()
            while (line != null) {
                builder.append(line)
                line = bufferedReader.readLine()
            }

            val jsonString = builder.toString()

            // This is null when the body doesn't map to HttpError or has no error or message. An
            // empty message is treated the same way and falls through to the generic ApiException.
            val errorMessage = tryToMapEvbeliaError(jsonString)?.error?.message

            // If error was mapped and has a message
            if (!errorMessage.isNullOrEmpty())
                return ApiException(response.code(), errorMessage)

        } catch (e: IOException) {
            // A read failure is only logged, so the method still returns the generic ApiException
            // below.
            Logger.debug(javaClass, e.message)
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                Logger.debug(javaClass, e.message)
            }

            try {
                inputStreamReader?.close()
            } catch (e: IOException) {
                Logger.debug(javaClass, e.message)
            }
        }

        // If JSON can't be mapped
        return ApiException(response.code(), "Error not recognized")
    }

    /**
     * Jackson's parse and mapping exceptions extend IOException, so malformed or mismatched JSON
     * yields null instead of throwing.
     */
    private fun tryToMapEvbeliaError(response: String): HttpError? {

        return try {
            mapper.readValue(response, HttpError::class.java)
        } catch (e: IOException) {
            Logger.debug(javaClass, "Couldn't parse error response to ${HttpError::class.java.simpleName}")
            null
        }
    }

    /**
     * Observable counterpart; T only types the resulting error stream.
     */
    fun <T : Any> rxObservableParseError(): Function<Throwable, Observable<T>> {
        return Function { throwable ->
            Observable.error(parseError(throwable))
        }
    }

    /**
     * Flowable counterpart, matching the Flowable-returning methods in ContactApi and ExtWebApi.
     */
    fun <T : Any> rxParseError(): Function<Throwable, Flowable<T>> {
        return Function { throwable ->
            Flowable.error(parseError(throwable))
        }
    }

    /**
     * Single counterpart; unlike the other two, T has no Any bound, so nullable element types are
     * allowed.
     */
    fun <T> rxSingleParseError(): Function<Throwable, Single<T>> {
        return Function { throwable ->
            Single.error(parseError(throwable))
        }
    }
}
