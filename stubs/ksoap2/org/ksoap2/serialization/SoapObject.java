// Stand-in for ksoap2's SoapObject (not served here): a named element with ordered properties.
// toString() reads "Name{Key=value; Key=value; }", nested objects written the same way.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> keys = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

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

	public int getPropertyCount() {
		return keys.size();
	}

	public String getPropertyName(int index) {
		return keys.get(index);
	}

	public SoapObject addProperty(String key, Object value) {
		keys.add(key);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < keys.size(); i++) {
			sb.append(keys.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
