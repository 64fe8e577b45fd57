/*
 * Default factory that returns a new CameraProviderImpl on every call.
 */
package camera;

import provider.CameraProviderImpl;

public class Cameras {
    public static CameraProvider createDefaultProvider() {
        return new CameraProviderImpl();
    }
}
