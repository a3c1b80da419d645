package jp.melrovio.streaksplayer.enums;

/**
 * 配信方式。名前は API の source type (MIME タイプ) に一致します。
 */
public enum DeliveryMethod {
    HLS("application/x-mpegURL"),
    MPEG_DASH("application/dash+xml"),
    SMOOTH_STREAMING("application/vnd.ms-sstr+xml"),
    MP4("video/mp4");

    private final String deliveryMethodName;

    DeliveryMethod(String deliveryMethodName) {
        this.deliveryMethodName = deliveryMethodName;
    }

    public String getDeliveryMethodName() {
        return deliveryMethodName;
    }
}
