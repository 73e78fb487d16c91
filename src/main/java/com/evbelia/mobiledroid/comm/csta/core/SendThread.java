/*
 * Writes one prepared packet to the connector's socket, as a task meant to run on its own thread.
 * Holding the connector's lock, it takes the next invoke ID, registers the packet's callback in
 * the connector's task map under that ID, frames the bytes with prepare and writes them. Any
 * exception on this path shuts down the connector's streams.
 */
package com.evbelia.mobiledroid.comm.csta.core;

import com.evbelia.mobiledroid.comm.csta.CstaConnector;
import com.evbelia.mobiledroid.comm.csta.InvokeId;
import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.OutputStream;

public class SendThread implements Runnable {

    /**
     * Static, so every SendThread draws IDs from one shared counter.
     */
    private static final InvokeId invokeId = new InvokeId();

    private CstaConnector connector;
    private SendPacket sendPacket;

    public SendThread(CstaConnector connector, SendPacket packet) {
        this.connector = connector;
        this.sendPacket = packet;
    }

    @Override
    public void run() {

        try {

            // Send is synchronized over the connector, so the invoke id will have the right order.
            synchronized (connector) {
                sendPacket.setInvokeId(invokeId.nextString());
                OutputStream outputStream = connector.getSocket().getOutputStream();

                if (!connector.getSocket().isOutputShutdown()) {
                    byte[] data = prepare(sendPacket);

                    Logger.info(getClass(), "write to socket...");
                    // The callback is stored before the write, so a reply that arrives quickly can
                    // already be matched to it.
                    if (sendPacket.getAsyncCallback() != null) {
                        connector.getTaskMap().put(sendPacket.getInvokeId(), sendPacket.getAsyncCallback());
                    }
                    outputStream.write(data);

                    String xmlData = sendPacket.packetXml;
                    // Only the log line is shortened: text longer than LOG_LENGTH_TRUNCATE is cut
                    // to LOG_LENGTH_TRUNCATE_LIMIT characters plus an ellipsis.
                    if(xmlData.length() > AppConst.LOG_LENGTH_TRUNCATE) {
                        xmlData = xmlData.substring(0, AppConst.LOG_LENGTH_TRUNCATE_LIMIT) + "...";
                    }
                    Logger.info(getClass(), "Sent CSTA packet with invoke(" + sendPacket.getInvokeId() + "): " + xmlData);

                    outputStream.flush();
                }
            }
        } catch (Exception e) {
            Logger.info(getClass(), "Error socket write. Packet is:" + sendPacket.getInvokeId());
            e.printStackTrace();
            connector.shutdownStreams(true);
        }
    }


    private byte[] prepare(SendPacket packet) {
        int dataSize = packet.packetBytes.remaining();
        int totalSize = dataSize + SendPacket.HEADER_SIZE;

        // This limit counts the 8-byte header, so the body may be at most 102392 - 8 = 102384
        // bytes, a tighter bound than SendPacket's own check.
        if(totalSize > SendPacket.MAX_PACKET_DATA_SIZE) {
            throw new IllegalArgumentException("CSTA packet is too big.");
        }

        byte[] data = new byte[totalSize];

        // Packet size
        data[0] = (byte) (totalSize >> 24);
        // Big-endian, and the length includes the header: a 300-byte body gives 308, written as 0,
        // 0, 1, 52.
        data[1] = (byte) (totalSize >> 16);
        data[2] = (byte) ((totalSize >> 8) & 0xff);
        data[3] = (byte) (totalSize & 0xff);

        // Invoke id
        byte[] invokeIdBytes = packet.getInvokeId() != null ? packet.getInvokeId().getBytes() : invokeId.nextString().getBytes();
        // Exactly the first four bytes of the invoke ID string are taken, so the ID must be at
        // least four bytes long.
        System.arraycopy(invokeIdBytes, 0, data, 4, 4);

        // Copies from the buffer's backing array starting at its current position, so the buffer
        // must be array-backed.
        System.arraycopy(packet.packetBytes.array(), packet.packetBytes.arrayOffset() + packet.packetBytes.position(), data, SendPacket.HEADER_SIZE, dataSize);

        return data;
    }
}
