/*
 * Holds SDK settings; a null or blank endpoint gets the default host.
 */
package jp.callevex.watchparty.sdk

class WatchPartySdkOption @JvmOverloads constructor(
    var endpoint: String? = "api.endpoint.example",
    val types: List<String>? = null,
) {

  init {
    if (endpoint.isNullOrBlank()) {
      endpoint = "api.endpoint.example"
    }
  }
}
