/*
 * Mutable description of one on-screen keyboard key. The item type and text are fixed at
 * construction, and one of three constructors may also fill a secondary text or a numeric value.
 * Layout margins, keyboard type, line count and display state are then changed through setters.
 * Fields a constructor does not fill keep their declared or Java default values.
 */
package jp.obnovio.android.model;

public class KeyboardItem {
	private final KeyboardItemType type;
	private final String text;
	private String secondaryText;
	private int numericValue;
	/**
	 * Null until setKeyboardType is called, because no constructor sets it.
	 */
	private KeyboardType keyboardType;
	/**
	 * The margins start at -1, so a margin never set stays distinguishable from one explicitly set
	 * to 0.
	 */
	private int leftMargin = -1;
	private int topMargin = -1;
	private int rightMargin = -1;
	private int bottomMargin = -1;
	/**
	 * A new key starts unchecked, unselected, visible and unhighlighted, with one line.
	 */
	private boolean checked = false;
	private boolean selected = false;
	private int lineCount = 1;
	private boolean visible = true;
	private boolean highlighted = false;

	/**
	 * Leaves secondaryText null and numericValue at 0.
	 */
	public KeyboardItem(final KeyboardItemType type, final String text) {
		this.type = type;
		this.text = text;
	}

	public int getLineCount() {
		return lineCount;
	}

	public int getNumericValue() {
		return numericValue;
	}

	public String getText() {
		return text;
	}

	public KeyboardItemType getType() {
		return type;
	}

	public KeyboardType getKeyboardType() {
		return keyboardType;
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isChecked() {
		return checked;
	}

	/*
	 * Setters
	 */
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public void setLineCount(final int lineCount) {
		this.lineCount = lineCount;
	}

	public void setKeyboardType(final KeyboardType keyboardType) {
		this.keyboardType = keyboardType;
	}

	public void setBottomMargin(final int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public void setTopMargin(final int topMargin) {
		this.topMargin = topMargin;
	}

	public void setLeftMargin(final int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void setRightMargin(final int rightMargin) {
		this.rightMargin = rightMargin;
	}

	public void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setChecked(final boolean checked) {
		this.checked = checked;
	}

	/*
	 * Constructors
	 */
	public KeyboardItem(final KeyboardItemType type, final String text, final String secondaryText) {
		this.type = type;
		this.text = text;
		this.secondaryText = secondaryText;
	}

	/**
	 * Leaves secondaryText null. numericValue is stored as given, with no range check.
	 */
	public KeyboardItem(final KeyboardItemType type, final String text, final int numericValue) {
		this.type = type;
		this.text = text;
		this.numericValue = numericValue;
	}
}
