/*
 * Exposes a capture's value, its CaptureConfig and its sequence id.
 */
package camera;

import capture.CaptureConfig;

public interface CaptureResult {
    Object getValue();

    CaptureConfig getCaptureConfig();

    int getSequenceId();
}
