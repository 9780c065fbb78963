// Stand-in for the ksoap2 class of this name: a SOAP Fault reply; its message is the faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /**
     * Unlike ksoap2's, it keeps no faultcode, faultstring or detail fields.
     */
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
