// Stand-in for PickiT's com.hbisoft.pickit.PickiTCallbacks (the library is not served here).
// Exactly the callbacks the app implements.
package com.hbisoft.pickit;

/**
 * What PickiT reports while it turns a picked Uri into a file path.
 */
public interface PickiTCallbacks {
    /** The Uri has to be copied to a file first; the copy is about to start. */
    void PickiTonUriReturned();

    /** The copy has started. */
    void PickiTonStartListener();

    /** Percentage of the copy done, when the size is known. */
    void PickiTonProgressUpdate(int progress);

    /**
     * The path is ready. path is null when wasSuccessful is false; Reason then says why.
     * wasUnknownProvider is true when the content was copied from a content provider.
     */
    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason);
}
