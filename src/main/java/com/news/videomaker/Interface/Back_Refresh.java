package com.news.videomaker.Interface;

/**
 * Callbacks from the export classes back to New_Studio, which implements them.
 */
public interface Back_Refresh {

    /**
     * Called once the export is done.
     */
    void replaceFragment();

    /**
     * Called when the export step has to run again.
     */
    void replaceFragmentindex();
}
