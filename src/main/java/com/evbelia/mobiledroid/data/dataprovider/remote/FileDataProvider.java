/*
 * Deprecated file transfer operations: send reports through a typed callback, while receive hands
 * back an InputStream directly and signals failure with IOException.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.FileSendResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.MediaAttachment;

import java.io.IOException;
import java.io.InputStream;

@Deprecated
public interface FileDataProvider {
    void send(final MediaAttachment mediaAttachment, String bid, AsyncCallback<FileSendResponsePacket> asyncCallback);

    InputStream receive(String userName) throws IOException;

    void delete(AsyncCallback<CstaResponsePacket> asyncCallback);
}
