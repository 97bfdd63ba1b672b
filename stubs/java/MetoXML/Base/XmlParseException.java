package MetoXML.Base;

/**
 * Stand-in for MetoXML's XmlParseException, which no registry serves: text that is not the XML of a bean.
 */
public class XmlParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlParseException(Throwable cause) {
		super(cause);
	}
}
