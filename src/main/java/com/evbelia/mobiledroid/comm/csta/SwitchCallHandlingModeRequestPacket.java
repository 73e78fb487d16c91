/*
 * Builds the request that switches call handling between the two modes named by the constants.
 * writeContent emits the constructor's values as attributes, then an address element that joins
 * the dial prefix and the local phone.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class SwitchCallHandlingModeRequestPacket extends CstaPacket {
    private String _mode = null;
    private String _localPhone = null;
    private String _dialPrefix = null;
    /**
     * When the no-argument constructor is used, both timeouts stay at -1 and are written as the
     * text "-1".
     */
    private int _forwardTimeout = -1;
    private int _voiceMailTimeout = -1;
    
    public static final String LOCAL_CALL_HANDLING_MODE = "local";
    public static final String REMOTE_CALL_HANDLING_MODE = "remote";

    public SwitchCallHandlingModeRequestPacket() {
        super(CstaSchema.IQ_REQUEST_QNAME);
    }

    public SwitchCallHandlingModeRequestPacket(String mode, String localPhone, String dialPrefix, int forwardTimeout, int voiceMailTimeout) {
        super(CstaSchema.IQ_REQUEST_QNAME);
        _mode = mode;
        _localPhone = localPhone;
        _dialPrefix = dialPrefix;
        _forwardTimeout = forwardTimeout;
        _voiceMailTimeout = voiceMailTimeout;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        serializer.attribute("", "type", "set");
        serializer.attribute("", "id", "mode");

        // A null or empty part adds nothing, so prefix "0" with phone "3013" gives "03013", and
        // with both parts missing the address is empty.
        String address = String.format("%s%s",
	            (_dialPrefix == null || _dialPrefix.length() <= 0) ? "" : _dialPrefix,
	            (_localPhone == null || _localPhone.length() <= 0) ? "" : _localPhone);
        
        serializer.attribute("", "mode", _mode);
        serializer.attribute("", "ringdelay", String.format("%d", _forwardTimeout));
        serializer.attribute("", "vmdelay", String.format("%d", _voiceMailTimeout));
        writeElement(serializer, "", "address", address);
    }
}
