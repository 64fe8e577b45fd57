/*
 * Declares the full camera contract by merging five base camera interfaces and adding access to
 * control, settings built from a RequestBuilder, use-case binding that yields a CaptureResult,
 * zoom, user data, templates per session id, state and its observable, and start, stop and close.
 */
package camera;

import state.CameraState;
import state.StateObservable;
import control.CameraControl;
import capture.CaptureSettings;
import capture.CaptureTemplate;
import capture.RequestBuilder;
import usecase.UseCase;

public interface Camera extends
        BaseCamera,
        CameraEventSource,
        ConfigurableCamera,
        ControllableCamera,
        Syncable {

    CameraControl getCameraControl();

    CaptureSettings createSettings(RequestBuilder builder);

    CaptureResult bind(UseCase usecase);

    void setZoomRatio(float value);

    void setUserData(Object data);

    void applyTemplate(CaptureTemplate template, int sessionId);

    void start();

    CameraState getCameraState();

    void close();

    StateObservable getStateObservable();

    void stop();
}
