package app.model;

/**
 * A calendar entry for a test date. The id names the entry so a later call can replace it.
 */
public class CalendarEvent {

    private long startTime;
    private String title;
    private String description;
    private int eventType;
    private int id;

    public CalendarEvent() {
    }

    public CalendarEvent(long startTime, String title, String description, int eventType, int id) {
        this.startTime = startTime;
        this.title = title;
        this.description = description;
        this.eventType = eventType;
        this.id = id;
    }

    public long getStartTime() { return startTime; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public int getId() { return id; }
}
