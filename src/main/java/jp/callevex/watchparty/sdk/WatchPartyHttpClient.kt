/*
 * Sends one HTTP request through HttpURLConnection. Chained setters store the URL, query string,
 * headers and JSON body on the instance, and get or post reads those fields to build the
 * connection and return the response body as text. getJson and postJson parse that text with Gson.
 * The fields persist, so a reused client sends the same query, headers and body again.
 */
package jp.callevex.watchparty.sdk

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * シンプルなクライアントです
 */
@Instrumented
class WatchPartyHttpClient {
  /**
   * ベースURLを指定します
   */
  private var baseUrl: String? = null
  /**
   * ヘッダを指定します
   */
  private var headers: MutableMap<String, String> = HashMap()

  fun query() = Unit

  /**
   * クエリパラメータを指定します
   */
  var queryParam: String = ""
  /**
   * ボディを指定します
   */
  private var body: String? = null

  fun url(url: String): WatchPartyHttpClient {
    baseUrl = url
    return this
  }

  /**
   * Each pair becomes an encoded key=value, or only the encoded key when the value is null; the
   * parts are joined with & behind a ?. For example, [("a","x y"),("b",null)] gives "?a=x+y&b",
   * and an empty list gives "".
   */
  fun queryParam(queryParams: List<Pair<String, String?>>): WatchPartyHttpClient {
    this.queryParam =
      queryParams.map {
        it.second?.let { value ->
          listOf(URLEncoder.encode(it.first, "UTF-8"), URLEncoder.encode(value, "UTF-8")).joinToString("=")
        } ?: URLEncoder.encode(it.first, "UTF-8")
      }.let {
        if (it.size > 0) "?${it.joinToString("&")}" else ""
      }
    return this
  }

  fun headers(headers: Map<String, String>): WatchPartyHttpClient {
    // The map is copied, so it replaces any earlier headers.
    this.headers = headers.toMutableMap()
    return this
  }

  /**
   * レスポンスをString型に変換します
   */
  @Throws(IOException::class)
  fun get(): String {
    var result = ""
    var cnn: HttpURLConnection? = null

    try {
      // The query string is appended directly to the base URL.
      var url = URL("${this.baseUrl}${this.queryParam}")
      cnn = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
      cnn.instanceFollowRedirects = false
      cnn.requestMethod = "GET"
      cnn.connectTimeout = 2000
      this.headers.forEach{
        cnn.setRequestProperty(it.key, it.value)
      }
      cnn.connect()

      cnn.responseCode

      // A status of 400 or above makes inputStream throw IOException, which sends control to the
      // catch below.
      result = readStream(cnn.inputStream)
      cnn.disconnect()

    } catch (e: IOException) {
      // The error body becomes the message of the rethrown IOException, with the original as its
      // cause. It is empty when no connection or error stream exists, and finally still
      // disconnects if reading it fails.
      try {
        result = readStream(cnn?.errorStream)
      } finally {
        cnn?.disconnect()
      }
      throw IOException(result, e)
    } catch(e: Throwable) {
      cnn?.disconnect()
      throw e
    }
    return result
  }

  /**
   * レスポンスをターゲットの型?に変換します
   */
  @Throws(IOException::class)
  fun <T> getJson(clazz: Class<T>): T {
    return GsonInstrumentation.fromJson(Gson(), get(), clazz)
  }


  fun json(value: Any?): WatchPartyHttpClient {
    // A null value serializes to the text null.
    this.body = GsonInstrumentation.toJson(Gson(), value)
    return this
  }



  /**
   * レスポンスをString型に変換します
   */
  fun post(): String {
    var result = ""
    var cnn: HttpURLConnection? = null
    try {
      var url = URL("${this.baseUrl}${this.queryParam}".toString())
      cnn = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
      // Output must be enabled before connect so that the body can be written.
      cnn.doOutput = true
      cnn.instanceFollowRedirects = false
      cnn.requestMethod = "POST"
      cnn.connectTimeout = 2000
      this.headers.forEach{
        cnn.setRequestProperty(it.key, it.value)
      }
      cnn.connect()
      // The body is written with the platform default charset, and use closes the writer before
      // the response is read.
      BufferedWriter(OutputStreamWriter(cnn.outputStream)).use { w ->
        w.write(this.body)
      }

      result = readStream(cnn.inputStream)
      cnn.disconnect()

    } catch (e: IOException) {
      try {
        result = readStream(cnn?.errorStream)
      } finally {
        cnn?.disconnect()
      }
      throw IOException(result, e)
    } catch(e: Throwable) {
      cnn?.disconnect()
      throw e
    }
    return result
  }

  /**
   * レスポンスをターゲットの型?に変換します
   */
  fun <T> postJson(clazz: Class<T>): T {
    // Parses the post response text into clazz.
    return GsonInstrumentation.fromJson(Gson(), post(), clazz)
  }

  @Throws(IOException::class)
  fun readStream(stream: InputStream?): String {
    // Without a stream the result is an empty string.
    if (stream == null) return ""
    return BufferedReader(InputStreamReader(stream)).use { reader ->
      val stringBuilder = StringBuilder()
      var line: String? = null
      // The lambda stores the next line and yields it, so the loop ends at end of stream. Lines
      // are joined without line breaks, so "a\nb" reads as "ab".
      while ({ line = reader.readLine(); line }() != null) {
        stringBuilder.append(line)
      }
        stringBuilder.toString()
      }
  }
}
