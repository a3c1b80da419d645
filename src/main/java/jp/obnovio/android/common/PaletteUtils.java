/*
 * Builds the card list for one palette and counts how many of its items are shown. getItems puts a
 * FeatureMeta first when the palette is shown on the living room, followed by the published
 * objects. countItems caps that list at 10 for schema 9 or 20 otherwise. buildCards repeats the
 * capped run once per row and adds a view-all card to each row when items were cut off; i keeps
 * counting across rows, while index restarts at 0 in each row.
 */
package jp.obnovio.android.common;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.ViewAllMeta;

public final class PaletteUtils {

    public static List buildCards(Palette palette, long id, float heightRatio) {
        List paletteItems = getItems(palette);
        final int paletteSize = paletteItems.size();

        int i = 0;
        int count = countItems(palette, false);

        // カードの行数
        int rows = (count >= 6) ? 10 : 1;

        // カードの情報
        List<CanvasCardItem> cardItems = new ArrayList<>();

        for (int row = 0; row < rows; row++) {

            int index = 0;
            int actualCount = 0;
            for (Object meta : paletteItems) {
                if (index >= count) break;
                // The feature card is left out of actualCount, so a feature plus 25 objects under
                // schema 9 shows 10 cards and passes 9 to ViewAllMeta.
                if (!(meta instanceof FeatureMeta)) actualCount++;
                final CanvasCardItem card = new CanvasCardItem(palette, id, meta, i++, index++, heightRatio);
                cardItems.add(card);
            }

            // View-all closes each row when the raw list exceeds the shown count. Example: 25 items, schema 0,
            // gives 21 cards per row, 210 in all.
            if (paletteSize > count) {
                final CanvasCardItem viewAllCard = new CanvasCardItem(palette, id, new ViewAllMeta(palette, actualCount), i++, index, heightRatio);
                cardItems.add(viewAllCard);
            }
        }

        return cardItems;
    }

    private static List getItems(Palette palette) {
        List items = new ArrayList();
        if (palette.isShownOnLivingRoom()) {
            items.add(new FeatureMeta(palette));
        }
        items.addAll(palette.published_objects);
        return items;
    }

    /**
     * パレットの表示アイテム数を算出
     */
    public static int countItems(Palette palette, boolean isWithViewAll) {

        final List items = getItems(palette);
        final int paletteCount = items.size();

        // schema_idが9の場合は最大10個、それ以外は最大20個
        int realCount =  paletteCount;
        if (palette.schema_id == 9) {
            realCount = Math.min(realCount, 10);
        }else{
            realCount = Math.min(realCount, 20);
        }
        // 表示すべき個数(viewallも含めて)を算出
        if(isWithViewAll) {
            // The extra view-all slot is capped by the raw size: 25 items give 21, but 8 items
            // give 8, since nothing was cut.
            realCount++;
            realCount = Math.min(paletteCount, realCount);
        }
        return realCount;
    }

}
