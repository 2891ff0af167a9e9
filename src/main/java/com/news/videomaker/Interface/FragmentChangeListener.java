/*
 * Has one callback with no arguments; the implementer decides how the switch is done.
 */
package com.news.videomaker.Interface;

/**
 * Implemented by the activity that hosts the main fragments, so a fragment can ask it to switch
 * to the subscription tab.
 */
public interface FragmentChangeListener {

    void replaceFragment();
}
