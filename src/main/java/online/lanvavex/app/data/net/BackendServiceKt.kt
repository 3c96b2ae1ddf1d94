/*
 * Sends card and booking requests to the backend on top of the inherited BackendService plumbing.
 * addBankCard and post3Ds each serialize a body with the shared Gson and wrap the call in an
 * RxJava Single. They bridge the inherited callback-based processRequest into that Single through
 * a ResponseCallback that emits either Result.Success or Result.Error. The network work runs on
 * networkExecutor after a connectivity check made on the subscribing thread, and every request
 * carries the session cookie and the device locale. bookCar stays callback-based and hands off to
 * the inherited makeBookingRequest.
 */
package online.lanvavex.app.data.net

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.Single

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

import java.util.Locale

import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody

import online.lanvavex.app.ApplicationDebugLogger
import online.lanvavex.app.DataModels.CarBookingResponseData
import online.lanvavex.app.DataModels.Coordinates
import online.lanvavex.app.DataModels.addbankcard.CardBody
import online.lanvavex.app.DataModels.addbankcard.CardResponse
import online.lanvavex.app.DataModels.post3ds.Post3DsBody
import online.lanvavex.app.DataModels.post3ds.Post3DsResponse
import online.lanvavex.app.Utils
import online.lanvavex.app.data.AnalyticAggregator
import online.lanvavex.app.data.NetworkConnectivityService
import online.lanvavex.app.data.executor.NetworkExecutor
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.data.repository.UserSettingsRepository
import online.lanvavex.app.utils.ImageUtils
import online.lanvavex.app.utils.KotlinUtils

class BackendServiceKt(
  context: Context?,
  networkConnectivityService: NetworkConnectivityService,
  configRepository: ConfigRepository,
  userSettingsRepository: UserSettingsRepository,
  networkExecutor: NetworkExecutor,
  aggregator: AnalyticAggregator?,
  utils: ImageUtils?
) :




  BackendService(context, networkConnectivityService, configRepository, userSettingsRepository, networkExecutor, aggregator, utils) {

  /**
   * OkHttp rejects a malformed URL with IllegalArgumentException. That exception is rethrown as
   * UrlException, with the URL in the message so it shows up in logs.
   */
  override fun newRequestBuilder(url: String): Request.Builder {
    return try {
      val builder = newBuilder()
      builder.url(url)
      builder
    } catch (e: IllegalArgumentException) {
      throw UrlException("builder failed for url '$url'", e)
    }
  }

  /**
   * Only these two verbs are used. Their enum names are passed to OkHttp through toString() as the
   * HTTP method, so they must stay upper-case.
   */
  enum class Method {
    POST,PUT
  }

  interface Payload

  /**
   * Outcome delivered through the Single. Failures are emitted as Error values and not as Rx
   * errors, so subscribers must check the type. Error keeps its code private and exposes only the
   * message.
   */
  sealed class Result<T> {
    data class Success<T>(val response: T) : Result<T>()
    data class Error<T>(private val errorCode: Int, val message: String?) : Result<T>()
  }

  /**
   * Adds a bank card with a PUT to /profile/card/. The callback receives an untyped response, and
   * the cast to Result<CardResponse> is not checked at runtime because of type erasure.
   */
  @Suppress("UNCHECKED_CAST")
  override fun addBankCard(cardBody: CardBody): Single<Result<CardResponse>> {
    val url = "/profile/card/"
    val method = Method.PUT
    val serializer = CardResponse.serializer()
    val payload = cardBody
    val logRequests = true
    return Single.create<Result<CardResponse>> { emitter ->
      val json = gson.toJson(payload)
      // A null or empty JSON body is only logged, not rejected, so the request still goes out.
      if (json == null || json.isEmpty()) KotlinUtils.logException(
        GsonException("body: $payload, json: $json")
      )
      if (logRequests) ApplicationDebugLogger.logRequest(url, json)
      // Adapts the inherited callback API to the Single. Both paths call emitter.onSuccess, so
      // this code never signals onError on the Single.
      val callback = object : RestApi.ResponseCallback<Any?> {
        override fun onSuccess(response: Any?) {
          emitter.onSuccess(Result.Success(response) as Result<CardResponse>)
        }

        override fun onDataNotAvailable(errorCode: Int, message: String?) {
          emitter.onSuccess(Result.Error(errorCode, message))
        }
      }
      // Checked before any work is queued. Code 3 marks the no-connection case, and the Single
      // completes at once with an Error.
      if (!networkConnectivityService.isConnected()) {
        onDataNotAvailable(3, null, callback)
        ApplicationDebugLogger.logResponse(url, 0, "no internet connection")
        return@create
      }
      // Building the request, making the blocking call and parsing the response all happen on the
      // executor thread, off the subscriber's thread.
      networkExecutor.execute(Runnable {
        val body: RequestBody =
          RequestBody.create(RestApi.MEDIA_TYPE_APP_JSON, json)
        val builder = newRequestBuilder(configRepository.baseUrl + url)
        builder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId())
        // Locale.toString() uses underscores, so en_US becomes en-US to fit the Accept-Language
        // format.
        val locale = Locale.getDefault().toString()
        builder.addHeader (
          "Accept-Language",
          locale.replace("_", "-")
        )
        builder.method(method.toString(), body)
        val request: Request = builder.build()
        val call: Call = okHttpClient.newCall(request)
        // processRequest returns the body string or null. On null nothing more happens here, so
        // any outcome for that case reaches the Single only through the callback passed to
        // processRequest.
        val s = processRequest(call, callback, true)
        if (s != null) {
          KotlinUtils.log("url: $url, response: $s")
          var r: Any? = null
          try {
            // The serializer is always set in this method, so kotlinx parsing with the lenient
            // Json.nonstrict configuration runs first. Gson is used only if that parse yields
            // null.
            if (serializer != null) {
              KotlinUtils.log("using kotlinx serializer")
              val json = Json.nonstrict
              r = json.parse(serializer, s)
              // fall back to Gson when kotlinx parsing yields nothing
              if (r == null) r = gson.fromJson(s, CardResponse::class.java)
            } else r = gson.fromJson(
              s,
              CardResponse::class.java
            )
          } catch (e: Exception) {
            // Any parse failure becomes code 1 with no message. The Runnable then returns so that
            // onSuccess is not also called.
            onDataNotAvailable(1, null, callback)
            return@Runnable
          }
          // Logging is guarded so that a failing toString() on the parsed object cannot stop the
          // result from being delivered.
          try {
            KotlinUtils.log("parsed response: $r")
          } catch (e: Exception) {
            KotlinUtils.logException(e)
          }
          onSuccess<Any>(r, callback)
        }
      })
    }
  }

  /**
   * Same flow as addBankCard, but sent as a POST to /profile/card3ds/.
   */
  @Suppress("UNCHECKED_CAST")
  override  fun post3Ds(cardBody: Post3DsBody): Single<Result<Post3DsResponse>> {
    val url = "/profile/card3ds/"
    val method = Method.POST
    // With no kotlinx serializer, the else branch below always parses the response with Gson into
    // Post3DsResponse.
    val serializer: DeserializationStrategy<Any>? = null
    val payload = cardBody
    val logRequests = true
    return Single.create<Result<Post3DsResponse>> { emitter ->
      val json = gson.toJson(payload)
      if (json == null || json.isEmpty()) KotlinUtils.logException(
        GsonException("body: $payload, json: $json")
      )
      if (logRequests) ApplicationDebugLogger.logRequest(url, json)
      val callback = object : RestApi.ResponseCallback<Any?> {
        override fun onSuccess(response: Any?) {
          emitter.onSuccess(Result.Success(response) as Result<Post3DsResponse>)
        }

        override fun onDataNotAvailable(errorCode: Int, message: String?) {
          emitter.onSuccess(Result.Error(errorCode, message))
        }
      }
      if (!networkConnectivityService.isConnected()) {
        onDataNotAvailable(3, null, callback)
        ApplicationDebugLogger.logResponse(url, 0, "no internet connection")
        return@create
      }
      networkExecutor.execute(Runnable {
        val body: RequestBody =
          RequestBody.create(RestApi.MEDIA_TYPE_APP_JSON, json)
        val builder = newRequestBuilder(configRepository.baseUrl + url)
        builder.addHeader("Cookie", "sessid=" + userSettingsRepository.getSessionId())
        val locale = Locale.getDefault().toString()
        builder.addHeader(
          "Accept-Language",
          locale.replace("_", "-")
        )
        builder.method(method.toString(), body)
        val request: Request = builder.build()
        val call: Call = okHttpClient.newCall(request)
        val s = processRequest(call, callback, true)
        if (s != null) {
          KotlinUtils.log("url: $url, response: $s")
          var r: Any? = null
          try {
            if (serializer != null) {
              KotlinUtils.log("using kotlinx serializer")
              val json = Json.nonstrict
              r = json.parse(serializer, s)
              if (r == null) r = gson.fromJson(
                s,
                Post3DsResponse::class.java
              )
            } else r = gson.fromJson(
              s,
              Post3DsResponse::class.java
            )
          } catch (e: Exception) {
            onDataNotAvailable(1, null, callback)
            return@Runnable
          }
          try {
            KotlinUtils.log("parsed response: $r")
          } catch (e: Exception) {
            KotlinUtils.logException(e)
          }
          onSuccess<Any>(r, callback)
        }
      })
    }

  }

  /**
   * Books a car through the callback API instead of a Single. The connectivity check runs on the
   * caller's thread and reports code 3 to the callback synchronously.
   */
  override fun bookCar(
    carId: String,
    deviceId: String,
    osType: String,
    userLocation: Coordinates?,
    organizationId: String?,
    carBookingResponseCallback: RestApi.ResponseCallback<CarBookingResponseData?>
  ) {
    if (!networkConnectivityService.isConnected()) {
      onDataNotAvailable(3, null, carBookingResponseCallback)
      return
    }
    networkExecutor.execute({
      Utils.checkNonNull(carBookingResponseCallback)
      Log.i("lanvavex", "Making booking request")
      // For carId 42 and organizationId 7 this gives /api/book/42?organizationId=7. A null
      // organizationId leaves out the query.
      val urlArguments =
        "/api/book/" + carId + if (organizationId == null) "" else "?organizationId=" + organizationId
      makeBookingRequest(
        true,
        urlArguments,
        null,
        null,
        null,
        userLocation,
        carBookingResponseCallback
      )
    })
  }

  private class UrlException(message: String, throwable: Throwable) : Exception(message, throwable)

  internal class GsonException(message: String) : Exception(message)

  companion object {
    /**
     * Shared by all instances and built on first use. HTML escaping is off, so characters such as
     * <, > and = are written as-is instead of as unicode escapes.
     */
    val gson: Gson by lazy {
      val builder = GsonBuilder()
      builder.disableHtmlEscaping()
      builder.create()
    }
  }
}
