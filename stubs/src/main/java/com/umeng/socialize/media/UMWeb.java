// Stand-in for the Umeng U-Share SDK's UMWeb (com.umeng.socialize), which cannot be had: it only
// holds what a shared link consists of (link, title, description).
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private final String title;
    private final String description;

    /**
     * Drops thumb, which the SDK's UMWeb keeps.
     */
    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
