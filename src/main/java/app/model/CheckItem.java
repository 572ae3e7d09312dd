/*
 * Pairs a checklist entry's id with its ticked state; the boxed Integer id can be null.
 */
package app.model;

public class CheckItem {

    private Integer checklistId;
    private boolean checked;

    public CheckItem() {
    }

    public Integer getChecklistId() { return checklistId; }
    public void setChecklistId(Integer checklistId) { this.checklistId = checklistId; }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
