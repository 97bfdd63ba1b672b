package MetoXML;

import MetoXML.Base.XmlParseException;
import MetoXML.Util.ClassFinder;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for MetoXML's XmlDeserializer, which no registry serves: reads the XML that
 * XmlSerializer writes back into a bean of String and int properties.
 */
public class XmlDeserializer {

	public static Object stringToObject(String xml, Class<?> cls, ClassFinder classFinder)
			throws XmlParseException, IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException, IntrospectionException {
		Object returnValue = cls.getDeclaredConstructor().newInstance();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			for (PropertyDescriptor property : Introspector.getBeanInfo(cls, Object.class).getPropertyDescriptors()) {
				NodeList nodes = root.getElementsByTagName(property.getName());
				if (nodes.getLength() > 0 && property.getWriteMethod() != null) {
					String text = nodes.item(0).getTextContent();
					property.getWriteMethod().invoke(returnValue,
							property.getPropertyType() == int.class ? Integer.valueOf(text) : text);
				}
			}
		} catch (ParserConfigurationException | SAXException | NumberFormatException e) {
			throw new XmlParseException(e);
		}
		return returnValue;
	}
}
