/*
 * Lets one button switch between two actions, each paired with an image that is shown when the
 * view is an ImageView.
 */
package jp.obnovio.android.manager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MultiButtonController extends ButtonController {

    public MultiButtonController(View actionButton) {
        super(actionButton);
    }

    private final List actions = new ArrayList();
    private final List drawables = new ArrayList();

    private void setImage(Drawable image) {
        if(this.view instanceof ImageView) {
            ((ImageView)this.view).setImageDrawable(image);
        }
    }

    /**
     * States after the second are ignored, so the only valid indices are 0 and 1.
     */
    public void addState(final ButtonAction action, final Drawable image) {
        if(actions.size() < 2) {
            actions.add(action);
            drawables.add(image);
        }
    }

    public void selectState(final int index) {
        this.action = (ButtonAction) actions.get(index);
        final Drawable image = (Drawable) drawables.get(index);
        setImage(image);
    }

    public void toggleState() {
        // An action at index 0 switches to 1. Any other case, including no current action or an
        // action not added here, selects 0. Toggling from 0 needs a second state to exist, or
        // get(1) throws.
        final int index = action != null && actions.indexOf(action) == 0 ? 1 : 0;
        selectState(index);

    }

}
