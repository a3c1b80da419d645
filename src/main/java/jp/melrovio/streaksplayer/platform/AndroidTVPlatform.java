package jp.melrovio.streaksplayer.platform;

/**
 * Android TV
 */
public class AndroidTVPlatform extends STRPlatform {
}
