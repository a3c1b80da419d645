package jp.callevex.watchparty.sdk.entity

class GetMessagesParams @JvmOverloads constructor(
    /**
     * Get messages since (as Unix-Time (milliseconds))
     */
    var from: Long? = null,
    /**
     * Get messages until (as Unix-Time (milliseconds))
     */
    var to: Long? = null,
    /**
     * Limit for retrived messages
     */
    var limit: Int? = null,
    /**
     * Message types you want to get
     */
    var types: List<String>? = null

) {
    /**
     * Null parameters are dropped and types are comma-joined, e.g. limit=10, types=[a, b] gives
     * [("limit","10"), ("types","a,b")].
     */
    fun toQueries() =
        listOf(
            "from" to from,
            "to" to to,
            "limit" to limit,
            "types" to types?.joinToString(",")
        )
            .filter { it.second != null }
            .map { it.first to it.second.toString() }

}
