/*
 * Holds one offer-wall entry for the More list: its name, description, earning text, the page it
 * opens in a web view and its icon, all as serializable strings.
 */
package com.taltator.taltator;

import java.io.Serializable;

/**
 * An offer wall of the More list; the earning is shown as text, "0" meaning none.
 */
public class MoreItem implements Serializable {
    private String name;
    private String description;
    /**
     * Kept as text and shown as it stands; "0" is the value that means no earning.
     */
    private String earning;
    private String webviewUrl;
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

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
