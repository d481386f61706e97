package app.reader.core.module.digest;

/**
 * The digest an examine question hangs on, as attached to a question in memory; not stored.
 */
public class BookDigest {
}
