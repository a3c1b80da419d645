/*
 * Defines three detail tabs, each tied to a fixed integer list mode from 1 to 3.
 */
package jp.obnovio.android.feature.detail.ui

enum class DetailTab(val listMode: Int) {
    Children(1),
    Relation(2),
    Recommend(3),
    ;
}
