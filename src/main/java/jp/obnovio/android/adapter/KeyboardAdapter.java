/*
 * Drives an on-screen keyboard grid shown in a RecyclerView and controlled with the D-pad. Each
 * KeyboardItem maps to one of four cell kinds: text, type, image or empty. onBindViewHolder fills
 * each cell, sizes its text by keyboardType and position, and installs focus listeners that keep
 * focusedPosition on the cell that last gained focus. handleKeyEvent reads that position and the
 * focused item's stored target positions to move focus inside the grid, or hands some moves to the
 * next-focus listener. Clicks resolve the view's adapter position and forward the item to the
 * click listener, and image keys repeat their click while long-pressed until a key-up arrives.
 */
package jp.obnovio.android.adapter;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;

public class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Raw list of KeyboardItem objects. Every read casts the entry, so any other element type
     * throws ClassCastException when bound, clicked or navigated from.
     */
    private List items;
    /**
     * When false, a LEFT or RIGHT press that has a target is handed to nextFocusListener instead
     * of moving focus between grid cells.
     */
    private final boolean useRecyclerNavigation;
    /**
     * One-shot flag that the first qualifying bind clears, so initial focus is requested once per
     * adapter instance. updateItems does not set it back.
     */
    private boolean pendingInitialFocus = true;
    /**
     * Only the four-argument constructor changes this; false turns off the initial-focus request
     * in onBindViewHolder.
     */
    private boolean autoFocus = true;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    private RecyclerView recyclerView;
    private OnRecyclerViewItemNextFocusChangeListener nextFocusListener;
    /**
     * Position of the cell that last gained focus. Focus listeners and the initial-focus path
     * write it, and handleKeyEvent reads it; it starts at 0.
     */
    private int focusedPosition;
    /**
     * -1 means none. It holds the cell chosen for initial focus until that cell's text holder
     * shows its highlight and copies the position into focusedPosition.
     */
    private int pendingFocusPosition = -1;
    private KeyboardType keyboardType;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so repeat
     * clicks run on that thread.
     */
    final android.os.Handler handler = new Handler();
    /**
     * Set by a long press and cleared by the next key-up that handleKeyEvent sees; each repeat
     * tick checks it before clicking.
     */
    boolean longPressActive = false;

    public KeyboardAdapter(List items, boolean useRecyclerNavigation, KeyboardType keyboardType) {
        this.items = items;
        this.useRecyclerNavigation = useRecyclerNavigation;
        this.keyboardType = keyboardType;
    }

    public KeyboardAdapter(List items, boolean useRecyclerNavigation, KeyboardType keyboardType, boolean autoFocus) {
        this.items = items;
        this.useRecyclerNavigation = useRecyclerNavigation;
        this.keyboardType = keyboardType;
        this.autoFocus = autoFocus;
    }

    /**
     * This call only installs a long-click listener, and repeating starts on the long press. Each
     * tick calls onClick and then reposts itself after delayMillis, so 100 ms gives about ten
     * clicks a second. The first tick that finds the flag cleared stops without reposting.
     */
    public void startRepeatingClick(int delayMillis, View view) { // Click at regular intervals
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!longPressActive) return;
                onClick(view);
                handler.postDelayed(this, delayMillis);
            }
        };
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longPressActive = true;
                handler.post(runnable);
                // Returning true consumes the long click, so releasing the key does not fire a
                // separate normal click.
                return true;
            }
        });
    }

    public List getItems() {
        return items;
    }

    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    /**
     * Returns true when focus moved inside the grid or the next-focus listener reported the move
     * as handled. A key-up of any key only clears the long-press flag and returns false. Nothing
     * moves until a RecyclerView is attached.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            longPressActive = false;
            return false;
        }

        if (recyclerView == null) {
            return false;
        }
        // Relies on focusedPosition being a valid index into the current items list.
        KeyboardItem keyboardItem = (KeyboardItem) items.get(focusedPosition);

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // For LEFT, the item's top-margin value is used as the target adapter position. -1
            // means there is no cell to the left, so the key is reported unhandled.
            if (keyboardItem.getTopMargin() == -1) {
                return false;
            }

            if (!useRecyclerNavigation) {
                return nextFocusListener.onFocusLeft(focusedPosition);
            }

            // findViewHolderForAdapterPosition gives null when the target is not laid out. In that
            // case this branch falls through to the final return false.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(keyboardItem.getTopMargin());
            if (holder != null) {
                holder.itemView.requestFocus();
                return true;
            }

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // For RIGHT, the left-margin value holds the target position. Example: 5 moves focus
            // to the cell bound at adapter position 5.
            if (keyboardItem.getLeftMargin() == -1) {
                return false;
            }
            if (!useRecyclerNavigation) {
                return nextFocusListener.onFocusRight(focusedPosition);
            }

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(keyboardItem.getLeftMargin());

            if (holder != null) {
                holder.itemView.requestFocus();
                result = true;
            } else {
                result = false;
            }
            return result;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // For UP, the right-margin value holds the target. With no target, only an item
            // flagged checked passes the move to the listener.
            if (keyboardItem.getRightMargin() != -1) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(keyboardItem.getRightMargin());
                if (holder != null) {

                    holder.itemView.requestFocus();
                    return true;
                } else {
                    return false;
                }
            } else if (((KeyboardItem) items.get(focusedPosition)).isChecked()) {
                return nextFocusListener.onFocusUp(focusedPosition);
            }
            keyboardItem.getRightMargin();
            return false;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // For DOWN, the bottom-margin value holds the target. With no target, only an item
            // flagged selected passes the move to the listener.
            if (keyboardItem.getBottomMargin() != -1) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(keyboardItem.getBottomMargin());

                if (holder != null) {
                    holder.itemView.requestFocus();
                    return true;
                } else {
                    return false;
                }

            } else if (((KeyboardItem) items.get(focusedPosition)).isSelected()) {
                return nextFocusListener.onFocusDown(focusedPosition);
            }
            keyboardItem.getBottomMargin();
            return false;
        }
        return false;
    }

    /**
     * Swaps the data and layout type without notifying RecyclerView, so the caller must trigger a
     * rebind. focusedPosition keeps its old value.
     */
    public void updateItems(List items, KeyboardType keyboardType) {
        this.items = items;
        this.keyboardType = keyboardType;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnNextFocusChangeListener(OnRecyclerViewItemNextFocusChangeListener nextFocusChangedListener) {
        // handleKeyEvent calls this listener without a null check whenever useRecyclerNavigation
        // is false or a checked or selected item has no target. It must be set before those cases
        // arise.
        this.nextFocusListener = nextFocusChangedListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must match the cases in onCreateViewHolder. An unmatched type yields -1,
        // for which onCreateViewHolder returns null.
        KeyboardItem item = (KeyboardItem) items.get(position);
        switch (item.getType()) {
            case TEXT:
                return 0;
            case TYPE:
                return 1;
            case IMAGE:
                return 2;
            case EMPTY:
                return 3;
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set and the adapter is attached.
        if (itemClickListener != null && recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            // NO_POSITION is returned for a view that is no longer tied to a bound position, such
            // as one being removed.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            KeyboardItem item = (KeyboardItem) items.get(position);
            itemClickListener.onItemClick(view, item, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Initial focus goes to the first bound item that is not a TYPE cell and is visible, and
        // only when autoFocus is on.
        if ((pendingInitialFocus) && !(((KeyboardItem) items.get(position)).getType()  == KeyboardItemType.TYPE)  && ((KeyboardItem) items.get(position)).isVisible() && autoFocus){

            pendingInitialFocus = false;
            pendingFocusPosition = position;
            holder.itemView.requestFocus();
        }
        if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            // Holders are recycled, so labels are cleared first to drop text left over from an
            // earlier binding.
            textHolder.typeLabel.setText(null);
            textHolder.rightLabel.setText(null);

            textHolder.primaryText.setText(((KeyboardItem) items.get(position)).getText());

            // NUMBER and PIN_NUMBER share sizing: position 17 gets 6 sp regular text, and every
            // other position gets 20 sp bold.
            if (keyboardType == KeyboardType.NUMBER || keyboardType == KeyboardType.PIN_NUMBER) {
                if (position == 17) {
                    textHolder.primaryText.setTextSize(6f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT);
                } else {
                    textHolder.primaryText.setTextSize(20f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            // DOMAIN changes only the size (17 sp at position 1, otherwise 20 sp) and leaves the
            // typeface as it was.
            if (keyboardType == KeyboardType.DOMAIN) {
                if(position == 1) {
                    textHolder.primaryText.setTextSize(17f);
                } else {
                    textHolder.primaryText.setTextSize(20f);
                }
            }
            if (keyboardType == KeyboardType.ALPHABET) {
                if(position == 13) {
                    textHolder.primaryText.setTextSize(11f);
                } else {
                    textHolder.primaryText.setTextSize(20f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else if (keyboardType == KeyboardType.KANA) {
                if (position == 17) {
                    textHolder.primaryText.setTextSize(8f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT);
                } else if (position == 13 || position == 11) {
                    textHolder.primaryText.setTextSize(20f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textHolder.primaryText.setTextSize(20f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else if (keyboardType == KeyboardType.ALPHABET_MOBILE_INPUT) {
                // In ALPHABET_MOBILE_INPUT, positions 8, 11 and 13 resize secondaryText rather
                // than primaryText. Every other position gets an 18 sp bold primaryText.
                if (position == 11 || position == 13) {
                    textHolder.secondaryText.setTextSize(14f);
                } else if (position == 8) {
                    textHolder.secondaryText.setTextSize(16f);
                } else {
                    textHolder.primaryText.setTextSize(18f);
                    textHolder.primaryText.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            // Highlights the initially focused cell by text length. "A" shows the short highlight
            // and "ABC" shows the long one.
            if (pendingFocusPosition == position) {
                if (((KeyboardItem) items.get(position)).getText().length() > 1) {
                    textHolder.longHighlight.setVisibility(View.VISIBLE);
                } else {
                    textHolder.shortHighlight.setVisibility(View.VISIBLE);
                }

                // Moves the initial focus into focusedPosition so the first D-pad press navigates
                // from this cell.
                focusedPosition = position;
                pendingFocusPosition = -1;
            }

            // The item text is stored as the view tag, so a view can be matched to its key text.
            holder.itemView.setTag(((KeyboardItem) items.get(position)).getText());

            // One-character keys use the single-character panel. KANA position 17 uses it too,
            // whatever its text length.
            if (((KeyboardItem) items.get(position)).getText().length() == 1 || (keyboardType == KeyboardType.KANA && position == 17)) {
                textHolder.textPanel.setVisibility(View.GONE);
                textHolder.singleCharPanel.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so a recycled holder reports its current
                // position and not a stale one.
                textHolder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            focusedPosition = position;
                            textHolder.shortHighlight.setVisibility(View.VISIBLE);
                        } else {
                            textHolder.shortHighlight.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // For multi-character DOMAIN keys, positions 6, 11, 16 and 21 put the text in the
                // left panel at 17 sp. Position 12 uses the right panel at 15 sp, and other
                // positions use the right panel at 17 sp. Other keyboards show the text in
                // secondaryText inside textPanel.
                textHolder.singleCharPanel.setVisibility(View.GONE);

                if (keyboardType == KeyboardType.DOMAIN) {
                    if(position == 6) {
                        textHolder.typeLabel.setTextSize(17f);
                        textHolder.leftPanel.setVisibility(View.VISIBLE);
                        textHolder.rightPanel.setVisibility(View.GONE);
                        textHolder.textPanel.setVisibility(View.GONE);
                        textHolder.typeLabel.setText(((KeyboardItem) items.get(position)).getText());
                    } else if(position == 12) {
                        textHolder.rightLabel.setTextSize(15f);
                        textHolder.leftPanel.setVisibility(View.GONE);
                        textHolder.rightPanel.setVisibility(View.VISIBLE);
                        textHolder.textPanel.setVisibility(View.GONE);
                        textHolder.rightLabel.setText(((KeyboardItem) items.get(position)).getText());
                    } else if(position == 11) {
                        textHolder.typeLabel.setTextSize(17f);
                        textHolder.leftPanel.setVisibility(View.VISIBLE);
                        textHolder.rightPanel.setVisibility(View.GONE);
                        textHolder.textPanel.setVisibility(View.GONE);
                        textHolder.typeLabel.setText(((KeyboardItem) items.get(position)).getText());
                    } else if(position == 16) {
                        textHolder.typeLabel.setTextSize(17f);
                        textHolder.leftPanel.setVisibility(View.VISIBLE);
                        textHolder.rightPanel.setVisibility(View.GONE);
                        textHolder.textPanel.setVisibility(View.GONE);
                        textHolder.typeLabel.setText(((KeyboardItem) items.get(position)).getText());
                    } else if(position == 21) {
                        textHolder.leftPanel.setVisibility(View.VISIBLE);
                        textHolder.rightPanel.setVisibility(View.GONE);
                        textHolder.textPanel.setVisibility(View.GONE);
                        textHolder.typeLabel.setTextSize(17f);
                        textHolder.typeLabel.setText(((KeyboardItem) items.get(position)).getText());
                    } else {
                        textHolder.leftPanel.setVisibility(View.GONE);
                        textHolder.rightPanel.setVisibility(View.VISIBLE);
                        textHolder.textPanel.setVisibility(View.GONE);
                        textHolder.rightLabel.setTextSize(17f);
                        textHolder.rightLabel.setText(((KeyboardItem) items.get(position)).getText());
                    }
                } else {
                        textHolder.leftPanel.setVisibility(View.GONE);
                        textHolder.rightPanel.setVisibility(View.GONE);
                        textHolder.textPanel.setVisibility(View.VISIBLE);
                        textHolder.secondaryText.setText(((KeyboardItem) items.get(position)).getText());
                }

                // Multi-character keys toggle three highlight views together on focus changes.
                textHolder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            focusedPosition = position;
                            textHolder.focusHighlightA.setVisibility(View.VISIBLE);
                            textHolder.focusHighlightB.setVisibility(View.VISIBLE);
                            textHolder.longHighlight.setVisibility(View.VISIBLE);
                        } else {
                            textHolder.focusHighlightA.setVisibility(View.GONE);
                            textHolder.focusHighlightB.setVisibility(View.GONE);
                            textHolder.longHighlight.setVisibility(View.GONE);
                        }
                    }
                });
                // Gives secondaryText a fixed 60 dp width in ALPHABET_MOBILE_INPUT and wraps it to
                // content otherwise. The width is written straight into the layout params, so it
                // takes effect on the next layout pass.
                if(this.keyboardType.equals(KeyboardType.ALPHABET_MOBILE_INPUT)) {
                    textHolder.secondaryText.getLayoutParams().width = (int) HuluUtils.dpToPx(textHolder.secondaryText.getContext(), 60);
                } else {
                    textHolder.secondaryText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }

        } else if (holder instanceof TypeViewHolder) {
            TypeViewHolder typeHolder = (TypeViewHolder) holder;
            typeHolder.label.setText(((KeyboardItem) items.get(position)).getText());
            holder.itemView.setTag(((KeyboardItem) items.get(position)).getText());

            // Records the holder's default background and focusability once, before any change, so
            // a recycled holder can return to them when it later shows a visible item.
            if(!typeHolder.initialized) {
                typeHolder.initialized = true;
                typeHolder.defaultBackground = typeHolder.container.getBackground();
                typeHolder.defaultLabelFocusable = typeHolder.label.isFocusable();
                typeHolder.defaultContainerFocusable = typeHolder.container.isFocusable();
            }

            // Hidden type items get the alternate background and cannot take focus, so the D-pad
            // skips them.
            if(!((KeyboardItem) items.get(position)).isVisible()) {
                typeHolder.container.setBackground(ResourcesCompat.getDrawable(typeHolder.label.getResources(), R.drawable.b, null));
                typeHolder.label.setFocusable(false);
                typeHolder.container.setFocusable(false);

                // At position 17 in number keyboards, the hidden cell also drops its background
                // and shows its text in numberLabel instead of label.
                if((position == 17 && keyboardType == KeyboardType.PIN_NUMBER) || (position == 17 && keyboardType == KeyboardType.NUMBER)) {
                    typeHolder.container.setBackground(null);
                    typeHolder.container.setFocusable(false);
                    typeHolder.numberLabel.setText(((KeyboardItem) items.get(position)).getText());
                    typeHolder.numberLabel.setVisibility(View.VISIBLE);
                    typeHolder.label.setVisibility(View.GONE);
                }
            } else {
                // Restores the captured defaults and undoes the position-17 label swap for visible
                // items.
                typeHolder.container.setBackground(typeHolder.defaultBackground);
                typeHolder.label.setFocusable(typeHolder.defaultLabelFocusable);
                typeHolder.container.setFocusable(typeHolder.defaultContainerFocusable);
                typeHolder.numberLabel.setVisibility(View.GONE);
                typeHolder.label.setVisibility(View.VISIBLE);
            }

            // Highlighted type cells are 36 dp wide and the rest are 45 dp.
            if(((KeyboardItem) items.get(position)).isHighlighted()) {
                typeHolder.container.getLayoutParams().width = (int) HuluUtils.dpToPx(typeHolder.container.getContext(), 36);
            } else {
                typeHolder.container.getLayoutParams().width = (int) HuluUtils.dpToPx(typeHolder.container.getContext(),45);
            }

            typeHolder.label.setEnabled(((KeyboardItem) items.get(position)).isVisible());

            typeHolder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                    }
                }
            });

        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Reads resources from the attached RecyclerView, so binding requires attachment. The
            // item's numeric value is used as the drawable resource id.
            Resources resources = recyclerView.getContext().getResources();

            Drawable iconDrawable = ResourcesCompat.getDrawable(
                    resources,
                    ((KeyboardItem) items.get(position)).getNumericValue(),
                    null);

            imageHolder.icon.setImageDrawable(iconDrawable);
            if(!imageHolder.initialized) {
                imageHolder.initialized = true;
                imageHolder.defaultFocusable = imageHolder.container.isFocusable();
            }

            // Hidden image keys cannot take focus and get a fixed colour tint via SRC_IN. Visible
            // keys restore the captured focusability and drop the tint.
            if(!((KeyboardItem) items.get(position)).isVisible()) {
                imageHolder.container.setFocusable(false);
                imageHolder.icon.setColorFilter(-867941308, PorterDuff.Mode.SRC_IN);
            } else {
                imageHolder.container.setFocusable(imageHolder.defaultFocusable);
                imageHolder.icon.clearColorFilter();
            }

            imageHolder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                        imageHolder.focusIndicator.setVisibility(View.VISIBLE);
                    } else {
                        imageHolder.focusIndicator.setVisibility(View.GONE);
                    }
                }
            });
            // Every bind reinstalls the long-press repeat with a 100 ms interval on the image
            // container.
            startRepeatingClick(100, imageHolder.container);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each root view gets this adapter as its click listener, so onClick resolves the position
        // from the view. Case 3 inflates an empty cell that has no bound content.
        switch (viewType) {
            case 0:
                View vistaA = LayoutInflater.from(parent.getContext()).inflate(R.layout.b1, parent, false);
                TextViewHolder viewHolderA = new TextViewHolder(vistaA);
                vistaA.setOnClickListener(this);
                return viewHolderA;
            case 1:
                View vistaB = LayoutInflater.from(parent.getContext()).inflate(R.layout.e1, parent, false);
                TypeViewHolder viewHolderB = new TypeViewHolder(vistaB);
                vistaB.setOnClickListener(this);
                return viewHolderB;
            case 2:
                View vistaC = LayoutInflater.from(parent.getContext()).inflate(R.layout.d1, parent, false);
                ImageViewHolder viewHolderC = new ImageViewHolder(vistaC);
                vistaC.setOnClickListener(this);
                return viewHolderC;
            case 3:
                View vistaD = LayoutInflater.from(parent.getContext()).inflate(R.layout.c1, parent, false);
                EmptyViewHolder viewHolderD = new EmptyViewHolder(vistaD);
                vistaD.setOnClickListener(this);
                return viewHolderD;
        }
        return null;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference makes onClick and handleKeyEvent do nothing after detach.
        this.recyclerView = null;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, KeyboardItem item, int position);
    }

    /**
     * Each method receives the current focusedPosition and returns whether the move was handled.
     * handleKeyEvent returns that result unchanged.
     */
    public interface OnRecyclerViewItemNextFocusChangeListener {
        boolean onFocusLeft(int position);
        boolean onFocusRight(int position);
        boolean onFocusUp(int position);
        boolean onFocusDown(int position);
    }

    /**
     * Besides its views, the holder caches the default background and focusability, which are
     * captured on first bind and restored for visible items.
     */
    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView numberLabel;
        public FrameLayout container;
        public boolean initialized = false;
        public Drawable defaultBackground;
        public boolean defaultLabelFocusable;
        public boolean defaultContainerFocusable;

        public TypeViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.Y7);
            numberLabel = (TextView) itemView.findViewById(R.id.Z7);
            container = (FrameLayout) itemView.findViewById(R.id.Q7);
        }
    }

    /**
     * initialized and defaultFocusable let a recycled holder restore the container focusability it
     * had before a hidden item was bound.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FrameLayout container;
        public View focusIndicator;
        public boolean initialized = false;
        public boolean defaultFocusable;

        public ImageViewHolder(View itemView) {
            super(itemView);
            focusIndicator = itemView.findViewById(R.id.K7);
            icon = (ImageView) itemView.findViewById(R.id.I7);
            container = (FrameLayout) itemView.findViewById(R.id.J7);
        }
    }

    /**
     * Holds the views of a text key. onBindViewHolder shows either the single-character panel or
     * one of the text, left and right panels.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView primaryText;
        public TextView secondaryText;
        public TextView typeLabel;
        public TextView rightLabel;
        public FrameLayout container;
        public View shortHighlight;
        public View longHighlight;
        public View focusHighlightA;
        public View focusHighlightB;
        public RelativeLayout textPanel;
        public RelativeLayout singleCharPanel;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;

        public TextViewHolder(View itemView) {
            super(itemView);
            primaryText = (TextView) itemView.findViewById(R.id.L7);
            container = (FrameLayout) itemView.findViewById(R.id.Q7);
            shortHighlight = itemView.findViewById(R.id.M7);
            longHighlight = itemView.findViewById(R.id.N7);
            secondaryText = (TextView) itemView.findViewById(R.id.R7);
            textPanel = (RelativeLayout) itemView.findViewById(R.id.V7);
            singleCharPanel = (RelativeLayout) itemView.findViewById(R.id.U7);
            typeLabel = (TextView) itemView.findViewById(R.id.T7);
            focusHighlightA = itemView.findViewById(R.id.P7);
            leftPanel = (RelativeLayout) itemView.findViewById(R.id.X7);
            rightLabel = (TextView) itemView.findViewById(R.id.S7);
            focusHighlightB = itemView.findViewById(R.id.O7);
            rightPanel = (RelativeLayout) itemView.findViewById(R.id.W7);
        }
    }

    /**
     * Empty cells have no fields; onBindViewHolder leaves them untouched apart from the possible
     * initial-focus request.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
