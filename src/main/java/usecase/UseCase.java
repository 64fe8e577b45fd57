package usecase;

/**
 * Something bound to a camera (preview, still capture, analysis).
 */
public interface UseCase {
}
