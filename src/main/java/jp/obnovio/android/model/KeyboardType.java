/*
 * Enumerates keyboard layouts. The login, login password and coupon groups each come in small,
 * large and symbol variants.
 */
package jp.obnovio.android.model;

public enum KeyboardType {
	HIRAGANA,
	ALPHABET_NUMBER,
	ALPHABET_AND_NUMBER,
	ALPHABET_AND_NUMBER_SMALL,
	ALPHABET_AND_NUMBER_LARGE,
	SYMBOL,

	// Domain keyboard
	DOMAIN,

	TEN_MARU, KANA,
	NUMBER, PIN_NUMBER,
	ALPHABET, ALPHABET_MOBILE_INPUT,

	// Login keyboard
	LOGIN_ALPHABET_LARGE,
	LOGIN_ALPHABET_SMALL,
	LOGIN_SYMBOL,

	// Login password keyboard
	LOGIN_PASSWORD_ALPHABET_LARGE,
	LOGIN_PASSWORD_ALPHABET_SMALL,
	LOGIN_PASSWORD_SYMBOL,

	// Coupon keyboard
	COUPON_ALPHABET_SMALL,
	COUPON_ALPHABET_LARGE,
	COUPON_SYMBOL,
}
