package jp.obnovio.android.api.palettes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Palette;

/**
 * Parsed reply of the palettes/dsearch call, holding the total count and every palette entry that
 * could be read.
 */
public class DsearchResponse extends BaseModel {

  private int totalCount;
  private List<Palette> palettes;

  public DsearchResponse(JsonElement element) {
    // The list is created before the early return, so getPalettes never returns null; on that path
    // it stays empty and totalCount stays 0.
    palettes = new ArrayList<>();
    if (!element.n()) {
      return;
    }
    JsonObject responseJson = element.h();
    // totalCount
    totalCount = getInt(responseJson, "total_count");

    // パレット情報取得
    palettes = parsePalettes(responseJson);
  }

  private static List parsePalettes(JsonObject responseJson) {
    List pList = new ArrayList<>();
    JsonElement palettesElem = responseJson.w("palettes");
    if (palettesElem != null && palettesElem.l()) {
      JsonArray palettesArray = palettesElem.f();
      for (int i = 0; i < palettesArray.size(); i++) {
        JsonElement palette = palettesArray.s(i);
        // Entries failing this check are skipped instead of failing the whole reply, so the list
        // can be shorter than the array.
        if (!palette.n()) {
          continue;
        }
        // Paletteインスタンスを生成して追加
        pList.add(new Palette(palette.h()));
      }
    }
    return pList;
  }

  public List<Palette> getPalettes() {
    return palettes;
  }

  public int getTotalCount() {
    return totalCount;
  }
}
