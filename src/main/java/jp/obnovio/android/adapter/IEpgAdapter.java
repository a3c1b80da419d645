/*
 * Declares the callbacks an EPG grid adapter supplies: views by placement ID, by group, by group
 * and child with a y offset, and by section with an offset, plus group and per-group child counts
 * and two child ID lookups.
 */
package jp.obnovio.android.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * EPGで使用するアダプタの共通を表すインターフェース
 */
public interface IEpgAdapter {
    /**
     * 配置IDから対象の要素を取得する
     *
     * @param configId 配置ID
     * @param convertView 元になるView
     * @param parent 親View
     * @return 取得した View
     */
    public View getViewForId(long configId, View convertView, ViewGroup parent);

    public View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public View getChildView(int groupPosition, int childPosition,
                             View convertView, ViewGroup parent, int yOffset);

    public View getSectionView(int sectionPosition, View convertedView,
                               ViewGroup parent, int offset);

    public int getGroupCount();

    public int getChildCount(int groupPosition);

    public long getChildItemId(int groupPosition, int childPosition);

    public long getChildId(int groupPosition, int childPosition);
}
