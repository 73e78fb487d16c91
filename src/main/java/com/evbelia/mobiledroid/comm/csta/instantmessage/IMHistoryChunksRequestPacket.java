/*
 * Requests one chunk of instant-message history starting at a given index, with a chunk size
 * derived from the caller's total count. writeContent always sends a timestamp attribute. The
 * recipient, its type, the start index and the chunk size are sent only when a recipient id is
 * set.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;

import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class IMHistoryChunksRequestPacket extends CstaPacket {

    /**
     * Default chunk size, used when the total is 0 or at most 100.
     */
    private static final int CHUNK_SIZE = 10; //10%

    private Date timestamp;
    private String recipientId;
    private String recipientType;
    private int index = 0;
    /**
     * totalChunks is used only to pick the chunk size and is not written itself.
     */
    private int totalChunks = 0;

    public IMHistoryChunksRequestPacket(Date timestamp, String recipientId, String recipientType, int index, int totalChunks) {
        super(CstaSchema.IM_HISTORY_CHUNKS_REQUEST_QNAME);

        this.timestamp = timestamp;
        this.recipientId = recipientId;
        this.recipientType = recipientType;
        this.index = index;
        this.totalChunks = totalChunks;
    }

    /**
     * The timestamp uses integer division by SECOND_IN_MILLIS, so any fraction of a second is
     * dropped.
     */
    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // Add a timestamp attribute in seconds since 1970.
        //
        // Set the time to -1, if the timestamp was null.
        s.attribute("", "timestamp", timestamp == null ? "-1" : String.format("%d", (int)(timestamp.getTime() / DateTimeUtils.SECOND_IN_MILLIS)));

        // Add a recipient, if present.
        if (recipientId != null) {
            writeElement(s, "", "recipId", recipientId);

            // Add a recipient type. If the type is null or empty, set it to "User".
            writeElement(s, "", "recipType", StringUtils.isEmpty(recipientType) ? "User" : recipientType);
            writeElement(s, "", "fromIndex", Integer.toString(index));

            writeElement(s, "", "chunkSize", Integer.toString(getChunkSize(totalChunks)));
        }
    }

    /**
     * A total from 0 through 100 gives 10, and one from 101 through 1000 gives a tenth of the
     * total, so 550 gives 55. Above 1000 the size is fixed at 100, and negative totals also fall
     * through to 10.
     */
    private int getChunkSize(int total) {
        if (total == 0) {
            return CHUNK_SIZE;
        } else if (total > 1000) {
            return 100;
        } else if (total > 100) {
            return total / CHUNK_SIZE;
        } else {
            return CHUNK_SIZE;
        }
    }

}
