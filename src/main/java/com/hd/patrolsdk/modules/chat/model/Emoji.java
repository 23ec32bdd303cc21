package com.hd.patrolsdk.modules.chat.model;

/**
 * Pairs a bracket code such as "[1F60a]" with its drawable resource id.
 */
public class Emoji {
    public String symbol;
    public int icon;

    public Emoji(String symbol, int icon) {
        this.symbol = symbol;
        this.icon = icon;
    }
}
