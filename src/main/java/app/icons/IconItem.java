package app.icons;

/**
 * One icon of a set: its drawable, title and label.
 */
public final class IconItem {
    private final int iconResId;
    private final CharSequence title;
    private final CharSequence label;

    /**
     * Text stays a CharSequence, so styled resource text keeps its spans; nothing is copied or
     * checked.
     */
    public IconItem(int iconResId, CharSequence title, CharSequence label) {
        this.iconResId = iconResId;
        this.title = title;
        this.label = label;
    }

    public int getIconResId() {
        return iconResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getLabel() {
        return label;
    }
}
