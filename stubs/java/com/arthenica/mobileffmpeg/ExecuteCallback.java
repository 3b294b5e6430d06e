// Replacement for mobile-ffmpeg's ExecuteCallback: told the id and return code of a finished run.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
