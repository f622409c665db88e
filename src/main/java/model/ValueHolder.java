/*
 * Plain data holder for six string properties, each read and written through a matching getter and
 * setter with no checks or conversion.
 */
package model;

/**
 * No constructor sets fields, so every property stays null until its setter is called, and a later
 * call replaces the earlier value.
 */
public class ValueHolder {


    private String name;

    private String url;

    private String key;

    private String version;

    private String description;

    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
