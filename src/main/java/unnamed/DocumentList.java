package unnamed;

import java.util.ArrayList;

/**
 * The documents a {@link DocumentHolder} holds.
 */
public final class DocumentList extends ArrayList {
}
