package jp.obnovio.android.update;

/**
 * App notice type.
 */
public enum NoticeType {
    /**
     * do nothing type.
     */
    NONE,

    /**
     * App update optional type.
     */
    OPTIONAL,

    /**
     * App update is force type.
     */
    FORCE,

    /**
     * メンテナンス時のアラート表示
     */
    MAINTENANCE,
    ALERT,
    DROP_NOTICE_MESSAGE
}
