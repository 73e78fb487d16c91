/*
 * Holds one outgoing CSTA packet ready for the socket. The XML is rendered and UTF-8 encoded once,
 * at construction, and the packet is rejected if rendering gives null or the bytes exceed the
 * frame limit. SendThread later stamps an invoke ID on it, reads packetBytes to build the frame,
 * and registers the callback, if one is set, under that ID.
 */
package com.evbelia.mobiledroid.comm.csta.core;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.nio.ByteBuffer;

public class SendPacket {
    public static final int MAX_PACKET_SIZE = 100 * 1024; // 100K
    public static final int HEADER_SIZE = 8; // 8 bytes
    /**
     * 102400 - 8 = 102392 bytes of body per frame.
     */
    public static final int MAX_PACKET_DATA_SIZE = MAX_PACKET_SIZE - HEADER_SIZE;

    private CstaPacket packet;
    private String invokeId;
    private AsyncCallback asyncCallback;

    public String packetXml;
    public ByteBuffer packetBytes;

    public SendPacket(CstaPacket packet) {
        this.packet = packet;

        this.packetXml = packet.toXML();
        if(packetXml == null) {
            throw new IllegalArgumentException("Invalid CSTA packet format.");
        }

        packetBytes = StringUtils.UTF8.encode(packetXml);

        // limit() is the encoded byte count, not the character count, so multi-byte UTF-8
        // characters weigh more here than in packetXml.length().
        if(packetBytes.limit() > (MAX_PACKET_DATA_SIZE)) {
            throw new IllegalArgumentException("CSTA packet is too big.");
        }
    }

    public void setInvokeId(String invokeId) {
        this.invokeId = invokeId;
    }

    public String getInvokeId() {
        return invokeId;
    }

    public CstaPacket getPacket() {
        return packet;
    }

    public AsyncCallback getAsyncCallback() {
        return asyncCallback;
    }

    public void setAsyncCallback(AsyncCallback asyncCallback) {
        this.asyncCallback = asyncCallback;
    }
}
