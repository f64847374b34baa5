package com.caldario.epaper.modules.cordva;

public class PageInfo {

    private String title;
    private String url;
    private String category;
    public String summary;

    public PageInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public PageInfo(String title, String url, String summary, String category) {
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.category = category;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCategory() {
        return this.category;
    }
}
