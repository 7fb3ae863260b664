/*
 * Two-step listener: the loaded document result, then a separate end-of-loading signal.
 */
package com.calratro.gdc.fragment.devicedetail.doc;

public interface DocCallback {

    void onDocsLoaded(DocResData docs);

    void onDocsDone();
}
