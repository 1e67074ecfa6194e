/*
 * Parses query strings from absolute URLs with java.net.URL and checks whether a URL's scheme and
 * host match one of two fixed https origins. A malformed URL is caught and treated as empty or not
 * allowed.
 */
package app.common

import java.net.URL

object UrlUtils {
    fun getQueryParam(url: String, key: String): String {
        if (url.isEmpty() || key.isEmpty()) {
            return ""
        }
        try {
            // URL throws for relative or unknown-scheme strings; the catch below turns that into
            // "".
            val urlInfo = URL(url)
            val query = urlInfo.query
            if (query.isNullOrEmpty()) {
                return ""
            }
            val paramArray = query.split("&")
            if (paramArray.isEmpty()) {
                return ""
            }
            val paramMap = HashMap<String, String>()
            for (param in paramArray) {
                // Only pairs that split into exactly two parts are kept: "a=1" gives a→1, "a="
                // gives a→"", and "a" or "a=b=c" is skipped. Values are not percent-decoded.
                val keyValue = param.split("=")
                if (keyValue.isNotEmpty() && keyValue.size == 2) {
                    paramMap[keyValue[0]] = keyValue[1]
                }
            }
            // A repeated key keeps its last value, so "?a=1&a=2" gives "2"; a missing key gives
            // "".
            return paramMap[key] ?: ""
        } catch (ignore: Exception) {

        }
        return ""
    }

    /**
     * Uses the same pair rules as getQueryParam and returns an empty map for an empty, malformed
     * or query-less URL.
     */
    fun parseQueryParams(url: String): java.util.HashMap<String, String> {
        val paramMap = HashMap<String, String>()
        if (url.isEmpty()) {
            return paramMap
        }
        try {
            val urlInfo = URL(url)
            val query = urlInfo.query
            if (query.isNullOrEmpty()) {
                return paramMap
            }
            val paramArray = query.split("&")
            if (paramArray.isEmpty()) {
                return paramMap
            }
            for (param in paramArray) {
                val keyValue = param.split("=")
                if (keyValue.isNotEmpty() && keyValue.size == 2) {
                    paramMap[keyValue[0]] = keyValue[1]
                }
            }
            return paramMap
        } catch (ignore: Exception) {

        }
        return paramMap
    }

    /**
     * 是否是允许的URL
     */
    fun isAllowedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        try {
            val urlInfo = URL(url)
            // Only scheme and host are compared, so path, query and port do not matter, while http
            // or any other host, including subdomains, fails.
            val urlBase = "${urlInfo.protocol}://${urlInfo.host}"
            return urlBase == "https://api.example" || urlBase == "https://portal.example"
        } catch (ignore: Exception) {

        }
        return false
    }
}
