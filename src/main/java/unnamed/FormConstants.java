package unnamed;

/**
 * Submission methods of an {@link HttpForm}.
 */
public final class FormConstants {

    /** Sends the fields in the body of a POST request. */
    public static final String DEFAULT = "post";

}
