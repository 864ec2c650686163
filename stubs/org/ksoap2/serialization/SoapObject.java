/*
 * Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): a structure, either a request (namespace,
 * operation name and its properties) or a structure of a reply, whose fields are read by position.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public PropertyInfo getPropertyInfo(int index) {
		return properties.get(index);
	}

	/** The value of the property at this position: a SoapPrimitive or a SoapObject. */
	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}
}
