/*
 * Reads the mode attribute of a CTIInfo packet as the call handling mode.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

/*
<?xml version="1.0"?>
<CTIInfo xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4"
         type="info"
         mode="amcd"
         >
  <cause>success</cause>
</CTIInfo>
*/

public class InfoPacket extends CstaPacket {
    private String _callHandlingMode;

    public InfoPacket(Element element) {
        super(element);

        // The DOM getAttribute returns an empty string, not null, when mode is absent.
        _callHandlingMode = element.getAttribute("mode");
    }

    public String getCallHandlingMode() {
        return _callHandlingMode;
    }
}
