/*
 * Model that holds one private DocumentList, created together with the holder.
 */
package unnamed;

public final class DocumentHolder extends ModelBase
{
    private DocumentList documents = new DocumentList();
}
