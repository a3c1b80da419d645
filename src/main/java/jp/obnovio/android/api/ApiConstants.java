/*
 * Holds two nested annotation types with no elements.
 */
package jp.obnovio.android.api;

public final class ApiConstants {

    public @interface DataSource {
    }

    /**
     * API サービス
     */
    public @interface Service {
    }
}
