/*
 * Keeps the state of a masthead panel: a list of items with a current index, a visibility flag
 * that notifies an optional listener, and a one-shot pending flag set at construction. The list
 * and the index are set separately, so getCurrentItem checks the range on each call.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;
import java.util.List;

public class MastheadItem
{
    /**
     * マストヘッドのアイテム一覧.
     */
    private List items = new ArrayList();

    /**
     * マストヘッドパネルの表示/非表示を表す.
     */
    private boolean visible = true;

    /**
     * 一度だけ消費されるペンディング状態.
     */
    private boolean pending;

    private OnVisibilityChangeListener visibilityListener;

    /**
     * インデックス.
     */
    private int index;

    /**
     * コンストラクタ.
     */
    public MastheadItem( boolean initiated )
    {
        this.pending = initiated;
    }

    /**
     * マストヘッドのインデックスを取得します.
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * 現在のマストヘッドのデータを取得します.
     */
    public BaseModel getCurrentItem()
    {
        // The size check returns null when the index is past the end: with three items, index 2
        // gives the third item and index 3 gives null. Entries must be BaseModel instances or the
        // cast fails.
        if ( !this.items.isEmpty() && this.items.size() >= index + 1 )
        {
            return ( BaseModel ) this.items.get( index );
        }

        return null;
    }

    /**
     * マストヘッドのアイテムを取得します.
     */
    public List getItems()
    {
        return this.items;
    }

    /**
     * マストヘッドの表示/非表示を取得します.
     */
    public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * ペンディングを消費します. 消費した場合は true を返します.
     */
    public boolean consumePending()
    {
        // True only on the first call after constructing with true; every later call returns
        // false.
        if ( pending )
        {
            pending = false;

            return true;
        }

        return false;
    }

    /**
     * マストヘッドのインデックスを設定します.
     */
    public void setIndex( int index )
    {
        this.index = index;
    }

    /**
     * マストヘッドのアイテムを設定します.
     */
    public void setItems( List items )
    {
        this.items = items;
    }

    public void setOnVisibilityChangeListener( OnVisibilityChangeListener listener )
    {
        this.visibilityListener = listener;
    }

    /**
     * マストヘッドを表示又は非表示にします.
     */
    public void setVisible( boolean visibility )
    {
        this.visible = visibility;

        // The listener is told on every call, even when the value has not changed.
        if ( visibilityListener != null )
        {
            visibilityListener.onVisibilityChanged( visibility );
        }
    }

    public interface OnVisibilityChangeListener
    {
        void onVisibilityChanged( boolean visible );
    }
}
