/*
 * List of profile icons from JSON. Helpers turn it into ProfileIconItem rows, with the chosen icon
 * flagged, and pick one icon at random.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem;

public class GetProfileArrayResponseEntity {

    @SerializedName("elements")
    @Expose
    private final List<GetProfileIconsResponseEntity> elements = new ArrayList<>();

    public List<GetProfileIconsResponseEntity> getElements() {
        return elements;
    }

    @NonNull
    public List<ProfileIconItem> getProfileIconItems(int selectedId) {
        List<ProfileIconItem> itemList = new ArrayList<>();
        for (GetProfileIconsResponseEntity entity : elements) {
            int iconId = entity.getProfileIconId();
            String url = entity.getProfileIconUrl();
            itemList.add(new ProfileIconItem(iconId, url, iconId == selectedId));
        }

        return itemList;
    }

    @Nullable
    public GetProfileIconsResponseEntity getRandomValue() {
        if (elements.isEmpty()) {
            return null;
        }
        try {
            Random random = new Random();
            int index = random.nextInt(elements.size());
            return elements.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
