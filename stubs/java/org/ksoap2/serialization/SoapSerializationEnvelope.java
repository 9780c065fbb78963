// Stand-in for the ksoap2 class of this name: only the members this app calls. It writes a
// SOAP 1.1 envelope whose Body holds the output SoapObject (properties as unqualified child
// elements, text = String.valueOf(value)), and reads a reply Body into bodyIn: a SoapFault for
// a Fault, else a SoapObject of the reply element whose properties are its child elements (text,
// or a nested SoapObject where a child has elements of its own).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Kept for the caller; the body is always written unqualified. */
    public boolean dotNet;
    public Element[] headerOut;
    private SoapObject bodyOut;

    /**
     * The version is ignored, where ksoap2 picks the envelope's namespaces by it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** Property 0 of the reply; the SoapFault is thrown when the reply was a Fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // Throws IndexOutOfBoundsException when there is no property, as after an empty Body,
        // where ksoap2 returns null; with several, it gives the first, not ksoap2's Vector of all.
        return bodyIn == null ? null : ((SoapObject) bodyIn).getProperty(0);
    }

    @Override
    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("soapenv", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(xml);
            }
        }
        xml.endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        if (bodyOut != null) {
            xml.setPrefix("n0", bodyOut.namespace);
            xml.startTag(bodyOut.namespace, bodyOut.name);
            for (int i = 0; i < bodyOut.names.size(); i++) {
                xml.startTag("", bodyOut.names.get(i));
                // A null is written as the text "null" and a SoapObject as its toString, where
                // ksoap2 marks the null and nests child elements.
                xml.text(String.valueOf(bodyOut.values.get(i)));
                xml.endTag("", bodyOut.names.get(i));
            }
            xml.endTag(bodyOut.namespace, bodyOut.name);
        }
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !isEnv(parser, "Body")) {
            readValue(parser); // a Header: skipped
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            bodyIn = new SoapObject("", "");
            return;
        }
        boolean fault = isEnv(parser, "Fault");
        SoapObject reply = new SoapObject(parser.getNamespace(), parser.getName());
        Object value = readValue(parser);
        if (value instanceof SoapObject) {
            reply = (SoapObject) value;
        }
        if (fault) {
            int index = reply.names.indexOf("faultstring");
            bodyIn = new SoapFault(index < 0 ? "SOAP Fault" : String.valueOf(reply.values.get(index)));
        } else {
            bodyIn = reply;
        }
    }

    private static boolean isEnv(XmlPullParser parser, String name) {
        return ENV.equals(parser.getNamespace()) && name.equals(parser.getName());
    }

    /**
     * Reads the element at the parser's start tag up to its end tag: its text when it has no
     * child elements, else a SoapObject with one property per child.
     */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        String namespace = parser.getNamespace();
        String name = parser.getName();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, readValue(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        // Text comes back as a String, where ksoap2 gives a SoapPrimitive.
        return object != null ? object : text.toString();
    }
}
