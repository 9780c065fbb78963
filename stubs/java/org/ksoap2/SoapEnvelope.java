// Stand-in for the ksoap2 class of this name (SOAP client library, not served by a registry):
// only the members this app calls, plus the write/parse hooks HttpTransportSE uses.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Abstract here, so only subclasses exist; ksoap2's SoapEnvelope is a concrete class.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** What the last reply's Body held: the reply object, or a SoapFault. */
    public Object bodyIn;

    /** Writes the whole request envelope. */
    public abstract void write(XmlSerializer xml) throws IOException;

    /** Reads a whole reply envelope into bodyIn. */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
