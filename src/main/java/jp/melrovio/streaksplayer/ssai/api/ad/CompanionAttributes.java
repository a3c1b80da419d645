/*
 * Companion attributes whose id, height and width are kept as raw strings.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

/**
 * コンパニオン広告の属性。大きさは応答のまま文字列で持ちます。
 */
public class CompanionAttributes {
    public String id;
    public String height;
    public String width;
}
