package app.model;

/**
 * One card of the "why book with us" carousel: an icon, a title and a description.
 */
public class BookTestAdvantage {

    private int iconResId;
    private String title;
    private String description;

    public BookTestAdvantage() {
    }

    public BookTestAdvantage(int iconResId, String title, String description) {
        this.iconResId = iconResId;
        this.title = title;
        this.description = description;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
