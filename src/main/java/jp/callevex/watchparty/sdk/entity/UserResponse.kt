package jp.callevex.watchparty.sdk.entity

/**
 * Response of User
 *
 * Json Structure
 * ```
 * {"user": User}
 * ```
 * @see User
 */
data class UserResponse internal constructor(
    /**
     * User Info
     */
    val user: User
)
