package jp.callevex.watchparty.sdk.domain.room

/**
 * Response of Room
 *
 * Json Structure
 * ```
 * {"room": Room}
 * ```
 * @see Room
 */
class RoomResponse internal constructor(
    /**
     * Room Info
     */
    val room: Room
)
