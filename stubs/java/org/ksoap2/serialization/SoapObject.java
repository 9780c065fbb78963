// Stand-in for the ksoap2 class of this name: an element named by namespace and name whose
// properties are its child elements, in order. Only the members this app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** Throws IndexOutOfBoundsException when there is no such property. */
    public Object getProperty(int index) {
        return values.get(index);
    }
}
