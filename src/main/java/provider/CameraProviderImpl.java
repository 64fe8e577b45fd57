package provider;

import camera.Camera;
import camera.CameraProvider;

/**
 * Default camera provider. The app has no Camera implementation of its own (it takes pictures
 * through the system picker), so no camera can be handed out.
 */
public class CameraProviderImpl implements CameraProvider {

    @Override
    public Camera get() {
        throw new IllegalStateException("no camera implementation available");
    }
}
