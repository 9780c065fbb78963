/*
 * Maps simple XML text onto objects by string search and reflection. Each root tag name is
 * registered with alias. ParseObject reads the root tag; for a List alias it splits the body into
 * child elements and parses each one. Otherwise it creates the class with its no-argument
 * constructor and, for each declared field whose tag appears, calls the public setter named set
 * plus the capitalized field name. Simple types are converted from the element text; any other
 * type is parsed recursively, so its tag must also be aliased.
 */
package br.com.zalrovex.heforcadevendas.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class XmlParser {

    /**
     * Tag name to target class; List.class marks a tag whose children are parsed as a list.
     */
    private HashMap<String, Class> aliases;

    public XmlParser() {
        aliases = new HashMap<>();
    }

    public void alias(String tag, Class clazz) {
        aliases.put(tag, clazz);
    }

    private String getNameSet(String field) {
        String m = field.substring(0, 1).toUpperCase();
        m += field.substring(1);
        return "set" + m;
    }

    /**
     * Returns null when the root tag has no alias; every failure, including a field that cannot be
     * set, surfaces as IllegalArgumentException, with the field name as the message of the inner
     * one.
     */
    public Object ParseObject(String xml) throws InstantiationException,
            IllegalAccessException {
        Object retorno = null;
        try {
            String tag = getRootTag(xml);
            if (aliases.containsKey(tag)) {
                Class clazz = aliases.get(tag);
                if (clazz.equals(List.class)) {

                    List<String> tags = getTags(tag, xml);
                    List list = new ArrayList();

                    for (String text : tags) {
                        Object obj = ParseObject(text);
                        // Pieces whose root has no alias are dropped; for example, whitespace
                        // after the last child becomes a piece holding only that whitespace and
                        // the close tag, whose root reads as the slash plus the name.
                        if (obj != null) {
                            list.add(obj);
                        }
                    }

                    retorno = list;

                } else {

                    // Recuperando campos do objeto
                    Field[] fields = clazz.getDeclaredFields();

                    // Instanciando o objeto
                    Object obj = clazz.newInstance();

                    for (Field f : fields) {

                        try {
                            Class type = f.getType();
                            String name = f.getName();

                            // Underscores in field names appear doubled in tag names; the search
                            // covers the whole text, nested elements included, and
                            // getDeclaredFields skips inherited fields.
                            if (xml.contains("<" + name.replace("_", "__") + ">")) {
                                Method method = obj.getClass().getMethod(
                                        getNameSet(name), type);

                                if (!isKnowed(type)) {
                                    String field = getTag(name, xml);
                                    Object value = ParseObject(field);
                                    method.invoke(obj,value);
                                } else {
                                    String value = getField(name, xml);
                                    method.invoke(obj,
                                            ConvertType(value, type));
                                }
                            }
                        } catch (Exception e) {
                            throw new IllegalArgumentException(f.getName(), e);
                        }
                    }

                    retorno = obj;

                }
            }

        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return retorno;
    }

    private String getRootTag(String xml) throws Exception {
        // The tag is everything between the first '<' and the first '>', so the root must come
        // first and carry no attributes.
        int start = xml.indexOf("<") + 1;
        int end = xml.indexOf(">");
        if (start == -1 || end == -1 || start > end) {
            throw new Exception("getRootTag");
        }
        return xml.substring(start, end);
    }

    private String getField(String field, String xml) throws Exception {
        field = field.replace("_", "__");
        String init = "<" + field + ">";
        String end = "</" + field + ">";
        int x, y;
        x = xml.indexOf(init) + init.length();
        y = xml.indexOf(end);
        if (x == -1 || y == -1 || x > y) {
            throw new Exception("getField");
        }
        return xml.substring(x, y);
    }

    private String getTag(String field, String xml) throws Exception {
        field = field.replace("_", "__");
        String init = "<" + field + ">";
        String end = "</" + field + ">";
        int x, y;
        x = xml.indexOf(init) + init.length();
        // Unlike getField, this stops at the last closing tag and keeps both tags, so the result
        // is again a document ParseObject can read, even when it nests the same tag.
        y = xml.lastIndexOf(end);
        if (x == -1 || y == -1 || x > y) {
            throw new Exception("getTag");
        }
        return (init + xml.substring(x, y) + end);
    }


    private List<String> getTags(String field, String xml) throws Exception {

        List<String> list = new ArrayList<>();

        field = field.replace("_", "__");
        String init = "<" + field + ">";
        String end = "</" + field + ">";

        int x, y;

        x = xml.indexOf(init) + init.length();
        y = xml.lastIndexOf(end);

        if (x == -1 || y == -1 || x > y) {
            throw new Exception("getTags");
        }

        xml = xml.substring(x, y);

        // The close tag of the first child is the separator; split drops it, so it is put back on
        // each piece.
        end = "</" + getRootTag(xml) + ">";

        String[] strings = xml.split(end);

        for (String aString : strings) {
            list.add(aString + end);
        }

        return list;
    }

    private Object ConvertType(String str, Class<?> clazz) {
        if (clazz.equals(String.class)) {
            // Entities such as &amp; are turned back into characters.
            return StringEscapeUtils.unescapeXml(str);
        }

        if (clazz.equals(Float.class) || clazz.equals(float.class)) {
            return Float.valueOf(str);
        }

        if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
            return Integer.valueOf(str);
        }

        if (clazz.equals(Double.class) || clazz.equals(double.class)) {
            return Double.valueOf(str);
        }

        // Boolean.valueOf gives true only for "true" in any letter case; anything else is false.
        if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
            return Boolean.valueOf(str);
        }

        return null;
    }

    /**
     * Lists the same types ConvertType handles, so fields of these types are read as text and all
     * others as nested objects.
     */
    private boolean isKnowed(Class<?> clazz) {

        if (clazz.equals(String.class)) {
            return true;
        }

        if (clazz.equals(Float.class) || clazz.equals(float.class)) {
            return true;
        }

        if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
            return true;
        }

        if (clazz.equals(Double.class) || clazz.equals(double.class)) {
            return true;
        }

        if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
            return true;
        }

        return false;
    }

}
