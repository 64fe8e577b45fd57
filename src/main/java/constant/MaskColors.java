package constant;

/**
 * Overlay colours (ARGB) laid over album photos and snap-chat images.
 */
public final class MaskColors {

    /** The photo has been burned after viewing: an almost opaque cover. */
    public static final int BURNED = 0xE6161D3A;
    /** Paid ("red envelope") photo: a light veil over the blurred preview. */
    public static final int RED_ENVELOPE = 0x4D000000;
    /** Burn-after-reading photo not yet viewed: a darker veil over the blurred preview. */
    public static final int FIRE = 0x80000000;

    private MaskColors() {
    }
}
