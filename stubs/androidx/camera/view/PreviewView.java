// Stand-in for CameraX camera-view (androidx.camera.view.PreviewView): only its ScaleType enum is
// used, by the app's preview/* scale helpers.
package androidx.camera.view;

public final class PreviewView {

    private PreviewView() {
    }

    public enum ScaleType {
        FILL_START,
        FILL_CENTER,
        FILL_END,
        FIT_START,
        FIT_CENTER,
        FIT_END
    }
}
