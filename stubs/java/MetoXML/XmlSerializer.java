package MetoXML;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for MetoXML's XmlSerializer, which no registry serves: writes a bean as
 * &lt;SimpleClassName&gt;&lt;property&gt;value&lt;/property&gt;...&lt;/SimpleClassName&gt;, null properties left out.
 */
public class XmlSerializer {

	public static String objectToString(Object obj, Class<?> cls)
			throws IntrospectionException, IllegalAccessException, InvocationTargetException {
		return objectToString(obj, cls, true);
	}

	public static String objectToString(Object obj, Class<?> cls, boolean withDeclaration)
			throws IntrospectionException, IllegalAccessException, InvocationTargetException {
		StringBuilder xml = new StringBuilder(withDeclaration ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "");
		xml.append('<').append(cls.getSimpleName()).append('>');
		for (PropertyDescriptor property : Introspector.getBeanInfo(cls, Object.class).getPropertyDescriptors()) {
			Object value = property.getReadMethod() == null ? null : property.getReadMethod().invoke(obj);
			if (value != null) {
				xml.append('<').append(property.getName()).append('>')
						.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
						.append("</").append(property.getName()).append('>');
			}
		}
		return xml.append("</").append(cls.getSimpleName()).append('>').toString();
	}
}
