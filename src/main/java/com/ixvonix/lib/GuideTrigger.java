package com.ixvonix.lib;

/**
 * A guide the main screen may show after its tabs are set up. The screen asks each trigger
 * whether it can show, and shows the one with the highest priority.
 */
public interface GuideTrigger {

    int getPriority();

    boolean canShow(boolean bypassActivityRunCount);

    void show();
}
