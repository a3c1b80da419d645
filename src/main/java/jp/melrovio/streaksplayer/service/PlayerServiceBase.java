/*
 * Empty abstract base type that declares no fields or methods.
 */
package jp.melrovio.streaksplayer.service;

public abstract class PlayerServiceBase {
}
