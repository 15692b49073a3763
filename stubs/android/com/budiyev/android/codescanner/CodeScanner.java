// Stand-in for code-scanner's class of that name (no reachable registry serves the library).
package com.budiyev.android.codescanner;

import android.content.Context;

/**
 * It's the scanner that would run the camera into a CodeScannerView and hand each decoded code to
 * its decode callback. There is no camera here: it holds the callback, and whatever stands in for
 * the camera (a test) hands it a Result through getDecodeCallback().
 */
public class CodeScanner {

    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /**
     * It's a no-op: there is no camera preview to start.
     */
    public void startPreview() {
    }

    /**
     * It's a no-op: there is no camera to focus.
     */
    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
    }

    /**
     * It's a no-op: there is no camera to release.
     */
    public void releaseResources() {
    }
}
