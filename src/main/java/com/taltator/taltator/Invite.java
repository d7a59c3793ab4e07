package com.taltator.taltator;

/**
 * An invite row: the icon is a drawable resource id and the earning is shown as it stands.
 */
public class Invite {
    private final String name;
    /**
     * Already formatted text such as "2.50"; it is never parsed as a number.
     */
    private final String earning;
    /**
     * A drawable resource id such as R.drawable.xmaslogo, not a file name as in Gift.
     */
    private final int icon;
    private final String description;
    private final String actionButtonText;

    public Invite(String name, String earning, int icon, String description, String actionButtonText) {
        this.name = name;
        this.earning = earning;
        this.icon = icon;
        this.description = description;
        this.actionButtonText = actionButtonText;
    }

    public String getName() {
        return name;
    }

    public String getEarning() {
        return earning;
    }

    public int getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }
}
