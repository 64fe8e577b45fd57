package listener;

/**
 * Buttons of a two-way dialog: cancel() for the close/negative button, onConfirm(which) for a
 * positive choice; {@code which} tells the choices apart (button index, pay type...).
 */
public interface CancelListener {

    void cancel();

    void onConfirm(int which);
}
