package MetoXML.Util;

/**
 * Stand-in for MetoXML's ClassFinder, which no registry serves. The caller hands one in; the
 * stand-in deserializer reads only flat beans, so it asks nothing of it.
 */
public interface ClassFinder {
}
