package com.talmedex.tingshushenqi.model.bean;

/**
 * A recommendation tag on the book detail page.
 */
public class RecommendBean {
    private String name;

    public String getName() {
        return name;
    }
}
