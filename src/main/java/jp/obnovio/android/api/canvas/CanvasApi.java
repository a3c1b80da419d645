/*
 * Loads canvases and palettes as raw JSON, builds model objects from them and, for canvases,
 * filters their structures. Every request carries app_id 5, the device code and the main profile's
 * status. fetch, requestPersonalizeCanvas and getMeta each use a different Retrofit builder call.
 */
package jp.obnovio.android.api.canvas;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Canvas;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.Structure;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;

import rx.Single;

public class CanvasApi extends Api {

    public static Single<Canvas> fetch(@NonNull String canvasIdOrKey) {
        Context context = Application.getAppContext();
        CanvasService service = builder(context, true).create(CanvasService.class);

        return service.get(canvasIdOrKey, true, 5, getDeviceCode(), getUserStatus())
                .flatMap(jsonElement -> {
                    Canvas canvas = new Canvas(jsonElement.getAsJsonObject());
                    // The structure list is replaced by a filtered copy before the canvas is
                    // emitted, so subscribers never see the dropped entries.
                    canvas.structures = filterStructure(canvas.structures);
                    return Single.just(canvas);
                });
    }

    @NonNull
    private static ArrayList<Structure> filterStructure(@NonNull List<Structure> structures) {
        ArrayList<Structure> filteredStructures = new ArrayList<>();

        // When shouldShowAllStructures() is true, every structure is kept; otherwise those whose
        // palette schema_id is 13 are dropped, so schema ids 2, 13 and 7 become 2 and 7.
        for (Structure structure : structures) {
            if (HuluUtils.shouldShowAllStructures()) {
                filteredStructures.add(structure);
            } else if (13 != structure.palette.schema_id){
                filteredStructures.add(structure);
            }
        }

        return filteredStructures;
    }

    public static Single<Palette> getMeta(String paletteId) {
        Context context = Application.getAppContext();
        CanvasService canvasService = builderCanvas(context).create(CanvasService.class);
        // The kids flag comes from the same preference that narrows attribute searches, and the
        // three true flags request expanded objects.
        Single<JsonElement> decorateJson = canvasService.getMeta(
                paletteId,
                5,
                getDeviceCode(),
                getUserStatus(),
                "decorator",
                true,
                true,
                true,
                DataManager.getInstance().isPreferenceEnabled()
        );

        return decorateJson.flatMap((JsonElement element) ->
                Single.just(new Palette(element.getAsJsonObject()))
        );
    }

    private static int getUserStatus() {
        Context context = Application.getAppContext();
        UserProfile profile = UserToken.load(context).getMainProfile();
        // With no main profile, the status sent is 0.
        return profile != null ? profile.status : 0;
    }

    public static Single<Canvas> requestPersonalizeCanvas(String canvasKey) {
        Context context = Application.getAppContext();
        CanvasService service = builder(context).create(CanvasService.class);

        // Uses the same parsing and filtering as fetch, but calls the personalized canvas endpoint
        // and calls the builder without the extra flag.
        return service.getPersonalizeCanvas(canvasKey, true, 5, getDeviceCode(), getUserStatus())
              .flatMap(jsonElement -> {
                  Canvas canvas = new Canvas(jsonElement.getAsJsonObject());
                  canvas.structures = filterStructure(canvas.structures);
                  return Single.just(canvas);
              });
}
}
