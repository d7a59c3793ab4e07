package com.taltator.taltator;

import java.io.Serializable;

/**
 * A reward that credits can be claimed for; the icon is a file name under the gift icon path.
 */
public class Gift implements Serializable {
    /**
     * Serializable, so any field added must itself be Serializable or transient, or serializing a
     * Gift throws.
     */
    private String name;
    private String description;
    private int credit;
    /**
     * Only the file name; the gift icon path is not stored here.
     */
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
