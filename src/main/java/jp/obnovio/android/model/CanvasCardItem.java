/*
 * Wraps one content item placed in a canvas row, recording its row, position, slot and layout
 * weight. At construction it also fixes two flags from the palette: whether the row is not
 * continue-watching, and whether the title is drawn. Weight and the enabled flag can still change
 * afterwards; every other field is final.
 */
package jp.obnovio.android.model;

import jp.obnovio.android.common.HuluUtils;

public final class CanvasCardItem extends CardItem {
    private final long rowId;
    private final int index;
    public final boolean notViewing;
    public final boolean showTitle;
    private final int slot;
    private float weight;
    private boolean enabled;

    public CanvasCardItem(final Palette palette, final long rowId, final Object item, final int index, final int slot, final float weight) {
        super(item);
        enabled = true;
        this.rowId = rowId;
        this.index = index;
        this.slot = slot;
        notViewing = !palette.isContinueWatching();
        showTitle = shouldShowCanvasTitle(item, palette.isContinueWatching());
        this.weight = weight;
    }

    private String getName() {
        if (getItem() instanceof Meta) {
            return (((Meta) getItem()).name.getValue());
        } else if (getItem() instanceof Advertising) {
            return (((Advertising) getItem()).name);
        } else {
            return (null);
        }
    }

    /**
     * True only when all of these hold: the points check passes, the item is a Meta whose title
     * setting shows on the card or an Advertising whose isStoreUrl is true, and the palette is not
     * continue-watching. Any other item type gives false.
     */
    public static boolean shouldShowCanvasTitle(
            final Object item, final boolean isContinueWatching) {
        if (!HuluUtils.isPointsSupported()) {
            return false;
        }
        if (!isDisplayable(item)) {
            return false;
        }
        return !isContinueWatching;
    }

    private static boolean isDisplayable(final Object item) {
        if (item instanceof Meta) {
            return ((Meta) item).cardTitleDisplaySetting.showsOnCard();
        } else if (item instanceof Advertising) {
            return ((Advertising) item).isStoreUrl();
        } else {
            return false;
        }
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(final float weight) {
        this.weight = weight;
    }

    public int getIndex() {
        return index;
    }

    public long getRowId() {
        return rowId;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Position 0 in the row is the first card.
     */
    public boolean isFirst() {
        return index == 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // name is null for items other than Meta and Advertising.
        return "CanvasCardItem{" +
                "rowId=" + rowId +
                ", index=" + index +
                ", name=" + getName() +
                '}';
    }
}
