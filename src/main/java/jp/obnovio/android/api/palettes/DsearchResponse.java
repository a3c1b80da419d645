/*
 * Turns a palette search reply into a total count and a list of Palette objects. The constructor
 * reads total_count and passes the JSON object to parsePalettes, which builds one Palette for each
 * object element of the "palettes" array.
 */
package jp.obnovio.android.api.palettes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Palette;

public class DsearchResponse extends BaseModel {

  private int totalCount;
  private List<Palette> palettes;

  public DsearchResponse(JsonElement element) {
    // The list is set before the type check, so a non-object reply leaves an empty list and a zero
    // count, and getPalettes never returns null.
    palettes = new ArrayList<>();
    if (!element.isJsonObject()) {
      return;
    }
    JsonObject responseJson = element.getAsJsonObject();
    // totalCount
    totalCount = getInt(responseJson, "total_count");

    // パレット情報取得
    palettes = parsePalettes(responseJson);
  }

  private static List parsePalettes(JsonObject responseJson) {
    List pList = new ArrayList<>();
    JsonElement palettesElem = responseJson.get("palettes");
    if (palettesElem != null && palettesElem.isJsonArray()) {
      JsonArray palettesArray = palettesElem.getAsJsonArray();
      for (int i = 0; i < palettesArray.size(); i++) {
        JsonElement palette = palettesArray.get(i);
        // Entries that are not objects are skipped, so [{...}, 5, {...}] gives two palettes; a
        // missing or non-array "palettes" gives an empty list.
        if (!palette.isJsonObject()) {
          continue;
        }
        // Paletteインスタンスを生成して追加
        pList.add(new Palette(palette.getAsJsonObject()));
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
