package camera;

/**
 * Part of the Camera contract: a camera that takes capture settings.
 */
public interface ConfigurableCamera {
}
