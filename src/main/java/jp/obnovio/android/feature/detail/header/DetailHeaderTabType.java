/*
 * The four header tab kinds. Enums are already Serializable, so values can go into Bundle
 * arguments.
 */
package jp.obnovio.android.feature.detail.header;

import java.io.Serializable;

public enum DetailHeaderTabType implements Serializable {

    SUMMARY,

    CONTENT_DETAIL,

    CAST_STAFF,

    RANKING_DETAIL;

}
