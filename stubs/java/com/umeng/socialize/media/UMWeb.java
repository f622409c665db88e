// Stand-in for Umeng socialize's web-link share content (share SDK, not served by any registry).
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Title, description and link, one a line, as the text handed to the chosen app. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }
}
