/*
 * Retrofit endpoints for service discovery, password rules, validation, change and reset, and
 * multi-factor login. Each one selects its action through a defaulted command parameter.
 */
package com.evbelia.mobiledroid.mvvm.network.api

import com.evbelia.mobiledroid.mvvm.network.responses.BaseResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordChangeResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordCredentialsResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordResetLinkResponse
import com.evbelia.mobiledroid.mvvm.network.responses.PasswordValidateResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFALoginResponse
import com.evbelia.mobiledroid.mvvm.network.responses.mfa.MFAOTCResendResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ServiceApi {

    /**
     * Sends only the command, with no session, and parses the reply into
     * PasswordResetLinkResponse.
     */
    @GET("https://{address}/newapi")
    fun requestServices(
        @Path("address", encoded = true) address: String,
        @Query("command") command: String = "ws_get_services"
    ): Single<PasswordResetLinkResponse>

    /**
     * Despite its name, password fills the query key type and defaults to password.
     */
    @GET("https://{address}/newapi")
    fun passwordCredentials(
        @Path("address", encoded = true) address: String,
        @Query("type") password: String = "password",
        @Query("command") command: String = "cli_get_credential_requirements"
    ): Single<PasswordCredentialsResponse>

    @FormUrlEncoded
    @POST("https://{address}/newapi/users")
    fun passwordValidate(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String?,
        @Field("data") data: String,
        @Field("command") command: String = "cli_validate_password"
    ): Single<PasswordValidateResponse>

    /**
     * Uses the same form layout and nullable session as passwordValidate and posts to the same
     * /newapi/users path.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/users")
    fun passwordChange(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String?,
        @Field("data") data: String,
        @Field("command") command: String = "cli_change_user_password",
    ): Single<PasswordChangeResponse>

    /**
     * Sends no session field, only data and the command.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/users")
    fun passwordResetLink(
        @Path("address", encoded = true) address: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_request_prl",
    ): Single<BaseResponse>

    /**
     * Posts to /newapi/ with a trailing slash, unlike the users calls, and session is required.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/")
    fun mfaLogin(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_login_mfa",
    ): Single<MFALoginResponse>

    /**
     * Uses the same path and fields as mfaLogin, with the resend command.
     */
    @FormUrlEncoded
    @POST("https://{address}/newapi/")
    fun mfaOTCResend(
        @Path("address", encoded = true) address: String,
        @Field("session") session: String,
        @Field("data") data: String,
        @Field("command") command: String = "cli_otc_resend",
    ): Single<MFAOTCResendResponse>
}
