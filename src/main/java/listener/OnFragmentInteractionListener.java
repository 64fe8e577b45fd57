package listener;

/**
 * What the album preview pages ask of the activity hosting them.
 */
public interface OnFragmentInteractionListener {

    /** The viewer used a view of a burn-after-reading photo. */
    void onViewRequested(int photoId);

    /** The viewer wants to pay for a paid ("red envelope") photo. */
    void onPayRequested(int photoId);

    void openMemberCenter();

    void openVerify();
}
