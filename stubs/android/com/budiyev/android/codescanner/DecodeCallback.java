// Stand-in for code-scanner's interface of that name (no reachable registry serves the library).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * It's told each code that the scanner decodes.
 */
public interface DecodeCallback {

    void onDecoded(Result result);
}
