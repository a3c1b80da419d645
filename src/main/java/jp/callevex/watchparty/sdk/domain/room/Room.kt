package jp.callevex.watchparty.sdk.domain.room

import jp.callevex.watchparty.sdk.entity.RoomType

/**
 * Room info
 */
class Room internal constructor(
    /**
     * Room ID
     */
    val id: String,
    /**
     * Room Name
     */
    val name: String?,
    /**
     * Room Type
     */
    val type: RoomType,
    /**
     * Room Config
     */
    val config: RoomConfig,
    /**
     * Room Custom Data
     */
    val customData: Any?,
    /**
     * Your Project ID
     */
    val projectId: String?,
    /**
     * Room Created Unix Time
     */
    val createdAt: Long?,
    /**
     * Room Last Updated at Unix Time
     */
    val updatedAt: Long?
)
