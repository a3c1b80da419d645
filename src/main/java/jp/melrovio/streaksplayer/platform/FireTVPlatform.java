package jp.melrovio.streaksplayer.platform;

/**
 * Fire TV
 */
public class FireTVPlatform extends STRPlatform {
}
