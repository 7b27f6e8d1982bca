/*
 * Topics, each with the code it appends to the feed address. As an enum it is Serializable, which
 * lets NewsFragment put it in a Bundle.
 */
package com.selravo.pakistannews.models;

/**
 * News topics, each with its Google News section code.
 */
public enum Topic {
    TOP_STORIES("h"),
    NATIONAL("n"),
    WORLD("w"),
    BUSINESS("b"),
    TECHNOLOGY("tc"),
    ENTERTAINMENT("e"),
    SPORTS("s"),
    SCIENCE("snc"),
    HEALTH("m"),
    SPOTLIGHT("ir");

    public final String code;

    Topic(String code) {
        this.code = code;
    }
}
