/*
 * Plain holder for one tab: its label, and a flag that TabAdapter uses to style it as the chosen
 * tab.
 */
package com.hd.patrolsdk.modules.problem.model;

public class Tab {

    public String name;
    public boolean isChoice;

    public Tab() {
    }

    public Tab(String name, boolean isChoice) {
        this.name = name;
        this.isChoice = isChoice;
    }
}
