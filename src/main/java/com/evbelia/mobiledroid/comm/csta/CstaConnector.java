/*
 * Keeps one TCP or TLS socket to a CSTA server and moves CSTA packets over it in both directions.
 * connect goes through openSocket, which also starts a keep-alive timer and a reader thread, and
 * send hands each packet and its callback to a SendThread. The reader frames incoming bytes in
 * inputBuffer and parses each packet's XML. It routes the result to the callback kept in taskMap
 * under the packet's invoke id, or to the shared static event handler. When reading fails, the
 * reader publishes a logged-out state, fails pending callbacks, tears the socket down with
 * shutdownStreams and retries openSocket until a new reader takes over or it is told to stop.
 * setCallAsyncCallback must be called before a connection can fail, because the failure path calls
 * that callback without a null check.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.AppLifecycleListener;
import com.evbelia.mobiledroid.BackgroundHandler;
import com.evbelia.mobiledroid.comm.ConnectionInfo;
import com.evbelia.mobiledroid.comm.EasySSLSocketFactory;
import com.evbelia.mobiledroid.comm.csta.callgroup.AgentLoggedOffEventPacket;
import com.evbelia.mobiledroid.comm.csta.core.SendPacket;
import com.evbelia.mobiledroid.comm.csta.core.SendThread;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.CallAsyncCallback;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.mvvm.bus.Distributor;
import com.evbelia.mobiledroid.mvvm.bus.OwnStatusPresenceChangedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;
import com.evbelia.mobiledroid.utils.AppConst;
import com.evbelia.mobiledroid.utils.NetworkUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.w3c.dom.Element;

/**
 * Class that incapsulates connection logic with server.
 *
 */
public class CstaConnector {

    /**
     * Timer job that openSocket schedules every AppConst.KEEP_ALIVE_TIMEOUT_MS, after an equal
     * first delay. It holds the socket it was created for, so its error check looks at that socket
     * rather than the connector's current one.
     */
    class KeepAliveTask extends TimerTask {

        private final Socket socket;

        public KeepAliveTask(final Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                Logger.info(TAG, "Need shutdown:" + AppLifecycleListener.Companion.isInBackground());
                // While connected and in the foreground, the keep-alive is written on its own
                // thread, so the timer thread never blocks on the socket. Otherwise, with no
                // active phone line, the app is moved to background; this branch also runs
                // whenever the app is in background, even if the socket is up.
                if (isConnected() && !AppLifecycleListener.Companion.isInBackground()) {
                    new Thread(new SendThread(CstaConnector.this, new SendPacket(new KeepAlivePacket()))).start();
                    Logger.info(TAG, "Sent keep/alive packet. Period time(ms) is 60000");
                } else {
                    Logger.info(TAG, "Shutdown process:" + AppLifecycleListener.Companion.isInBackground());
                    if (!PhoneLineManager.getInstance().hasAnyActiveLine()) {
                        BackgroundHandler.getInstance().moveToBackground(false);
                    }
                }
            } catch (Exception e) {
                // A failed write is logged only while this task's socket is still open and
                // writable; errors after close or output shutdown are dropped silently.
                if (!socket.isClosed() && !socket.isOutputShutdown()) {
                    Logger.info(TAG, "Failed to write to CSTA socket.", e);
                }
            }
        }
    }

    /**
     * Thread that read data from input stream.
     *
     */
    private class ReadThreadTarget extends Thread {
        
        private final Socket socket;
        
        /**
         * Stop flag for the reconnect loop, written from other threads through interruptThread(),
         * hence volatile. It is not Thread.interrupt(), so it does not wake a blocking read and
         * the connector's isInterrupted() does not see it; the loop checks it only after the read
         * has failed.
         */
        private volatile boolean interruptThread = false;

        public ReadThreadTarget(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                Logger.info("ReadThreadTarget", "Read thread started.");
                inputBufferPosition = 0;
                if (socket == null) {
                    return;
                }
                // Each read takes up to 65025 bytes. parsePackets rejects a chunk that does not
                // fit in what is left of the 204800-byte inputBuffer.
                BufferedInputStream inputStream = new BufferedInputStream(socket.getInputStream());
                byte[] buffer = new byte[65025];

                // Every exit from this loop is an exception (end of stream, input shutdown, or an
                // IOException from parsePackets), so all of them reach the same reconnect handling
                // below.
                while (!socket.isInputShutdown()) {
                    int readed = inputStream.read(buffer);
                    if (readed == -1) {
                        IOException ex = new IOException("The end of the read stream has been reached.");
                        Logger.warning("ReadThreadTarget", "The end of the read stream has been reached.", ex);
                        throw ex;
                    }
                    if (readed == 0){
                        continue;
                    }
                    parsePackets(buffer, 0, readed, inputStream);
                }
                throw new IOException("Input is shutdown.");
            } catch (Exception ex) {
                Logger.error("ReadThreadTarget", "Read thread exception:" + ex, ex);

                Logger.info("ReadThreadTarget", "Network state:" + NetworkUtils.hasInternetConnection(AppContext.getAppContext()));
                // In background mode the logged-out presence and the AgentLoggedOffEventPacket
                // built with null are skipped; the authorized subject is set to false in both
                // modes.
                if (!UserSettings.getInstance().isBackgroundMode()) {
                    setLogoutPresence();
                    AgentLoggedOffEventPacket eventPacket = new AgentLoggedOffEventPacket(null);
                    eventHandler.handleEvent(eventPacket);
                }

                Distributor.getAuthorizedSubject().onNext(false);

                PhoneLineManager manager = PhoneLineManager.getInstance();
                // Pending requests are failed only when no line is active or delivered.
                // shutdownStreams below clears taskMap in every case without calling the
                // callbacks.
                if (!manager.hasAnyActiveOrDeliveredLine()) {
                    Exception ex2 = new Exception("ReadThreadTarget:Connection with MX is lost");
                    callAsyncCallback.onFailure(ex2);

                    for (AsyncCallback value : (Collection<AsyncCallback>) taskMap.values()) {
                        value.onFailure(ex2);
                    }
                }
                Logger.info("ReadThreadTarget", "shutdownStreams");
                // enableAutoReconnect true leaves the stop flag and the event handler alone, so
                // this thread can go on to reconnect.
                shutdownStreams(true);
                // After the user has logged out, the reconnect loop ends at its first check.
                if (UserSettings.getInstance().isLoggedOut()) {
                    Logger.info("ReadThreadTarget", "Monitor id is null");
                    interruptThread = true;
                }
                boolean success = false;
                // Retries until openSocket succeeds. A success replaces readThread with a new
                // reader on the fresh socket and starts a new timer, so this thread then simply
                // ends.
                while (!success) {
                    if (interruptThread) {
                        AppContext.getObservable().notifyControllers(ControllerObservable.Message.RECONNECT_MX);
                        Logger.info(getClass(), "Interrupted thread. Operation reconnect canceled." + this);
                        return;
                    }
                    Logger.info("ReadThreadTarget", "Connection error. Try to reconnect. Object: " + this);
                    // With FCM enabled and the app in background, no attempt is made and the
                    // thread returns without reconnecting.
                    boolean fcmReconnectMX = UserSettings.getInstance().isUseFcm() && AppLifecycleListener.Companion.isInBackground();
                    // Without internet the attempt is skipped and only the sleep runs, so the loop
                    // polls every AppConst.AUTO_RECONNECT_INTERVAL until the network returns or a
                    // stop is requested.
                    if (AppContext.hasInternetConnection() && !fcmReconnectMX) {
                        Logger.info("ReadThreadTarget", "Open socket for reconnection");
                        success = openSocket();
                        if (success) {
                            callAsyncCallback.reconnect();
                        }
                    }
                    if (fcmReconnectMX) {
                        Logger.info("ReadThreadTarget", "Interrupted thread. Operation reconnect canceled due background" + this);
                        return;
                    }
                    if (!success) {
                        // An interrupt during the pause is only printed. The loop ends solely
                        // through the flag, FCM background mode or a successful openSocket.
                        try {
                            Thread.sleep(AppConst.AUTO_RECONNECT_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        
        /**
         * Called by connect and by shutdownStreams(false) to end the reconnect loop of a reader
         * that is being replaced or shut down.
         */
        public void interruptThread(){
            interruptThread = true;
        }
    }

    private final String TAG = "CstaConnector";
    /**
     * Static, so one event handler, together with the callbacks set on it, is shared by every
     * CstaConnector instance.
     */
    private static CstaEventHandler eventHandler = new CstaEventHandler();
    /**
     * Receives connection failures and reconnect notices. The reader's failure path requires it to
     * be non-null.
     */
    private CallAsyncCallback<CstaPacket> callAsyncCallback;
    private ReadThreadTarget readThread;
    /**
     * Pending request callbacks keyed by the invoke id string that parsePackets reads from bytes 4
     * to 7 of each reply. connect and shutdownStreams clear the map without notifying the
     * callbacks.
     */
    private final ConcurrentMap taskMap = new ConcurrentHashMap();
    private Timer keepAliveTimer;
    private ConnectionInfo connectionInfo;
    /**
     * shutdownStreams sets this to null, which is what turns isConnected false again.
     */
    private Socket socket;

    // Buffer to process long packets
    private byte[] inputBuffer = new byte[204800];
    /**
     * Count of valid bytes at the front of inputBuffer. The reader advances it, and send() may
     * reset it to zero after a parse error, dropping partly received data.
     */
    private int inputBufferPosition = 0;
    /**
     * Set when a framed packet's XML cannot be parsed; the next send() then restarts framing from
     * an empty buffer.
     */
    private boolean hasParseError = false;
    /**
     * Keeps openSocket to one JVM shutdown hook per connector, however often it runs.
     */
    private boolean shutdownHookAdded = false;

    public CstaConnector() {
    }

    /**
     * java.net.Socket.isConnected stays true after close, so this is false only when the field is
     * null or the socket never connected.
     */
    public boolean isConnected(){
        if(socket == null){
            return false;
        }
        return socket.isConnected();
    }
    
    public boolean isInterrupted() {
        return readThread == null || readThread.isInterrupted();
    }

    /**
     * Returns true at once while the current socket reports connected. Otherwise the old reader is
     * told to stop reconnecting, so it won't race the new socket, and pending callbacks are
     * dropped before a fresh socket opens.
     */
    public boolean connect(ConnectionInfo connectionInfo) {
        if(isConnected()){
            return true;
        }
        if(readThread != null){
            readThread.interruptThread();
        }
        this.connectionInfo = connectionInfo;
        taskMap.clear();
        return openSocket();
    }

    public void reconnect() {
        if (callAsyncCallback != null) {
            callAsyncCallback.reconnect();
        }
    }

    /**
     * The observer also goes to the static event handler, so the most recent call on any connector
     * sets it for all of them.
     */
    public void setCallAsyncCallback(CallAsyncCallback<CstaPacket> observer) {
        this.callAsyncCallback = observer;
        eventHandler.setCallAsyncCallback(callAsyncCallback);
    }

    /**
     * The write itself runs on a new thread, so this returns before any bytes are sent.
     */
    public synchronized void send(CstaPacket packet, AsyncCallback callback) {
        if (packet == null) {
            throw new IllegalArgumentException("CSTA packet is null.");
        }
        // When disconnected, a non-null callback fails at once with "Server is not available.";
        // with a null callback the packet is dropped silently.
        if (!isConnected()) {
            if (callback != null) {
                callback.onFailure(new Exception("Server is not available."));
                Logger.info(getClass(), "Sending request error. Socket is closed or null: " + this.socket);
            }
            return;
        }

        SendPacket sendPacket = new SendPacket(packet);
        // The callback also goes to the event handler, because parsePackets skips the request
        // callback for an AssignDeviceResponsePacket reply.
        if (packet instanceof AssignDeviceRequestPacket) {
            eventHandler.setAssignDeviceCallback(callback);
        }
        
        sendPacket.setAsyncCallback(callback);
        
        // Reset input buffer in case of parse errors
        if (hasParseError) {
            inputBufferPosition = 0;
            hasParseError = false;
        }
        
        new Thread(new SendThread(CstaConnector.this, sendPacket)).start();
    }

    /**
     * Returns true only when the socket connected and, for TLS, its certificate names the server
     * address. Without internet no connect is tried, the unconnected socket fails the isConnected
     * check, and false is returned without publishing logged-out.
     */
    private boolean openSocket() {
        Logger.info(getClass(), "Try to openSocket");
        try {
            if (connectionInfo.useSslConnection()) {
                socket = EasySSLSocketFactory.getSocketFactory().createSocket();
            } else {
                socket = new Socket();
            }

            InetSocketAddress endpoint = new InetSocketAddress(connectionInfo.getServerAddress(), connectionInfo.getPort());
            socket.setSoTimeout(0); // Blocking read, the timeout is handled via keep/alive
            socket.setKeepAlive(true);

            // If has connection try to connect to MX
            if (NetworkUtils.hasInternetConnection(AppContext.getAppContext())) {
                // The request timeout setting is in seconds: a setting of 30 gives a 30000 ms
                // connect timeout.
                socket.connect(endpoint, UserSettings.getInstance().getRequestTimeout() * 1000);
                // TLS: the handshake runs here, and the certificate must name the server address
                if (socket instanceof SSLSocket && !OkHostnameVerifier.INSTANCE.verify(connectionInfo.getServerAddress(), ((SSLSocket) socket).getSession())) {
                    throw new SSLPeerUnverifiedException("Server certificate not verified for " + connectionInfo.getServerAddress());
                }
            }

            // The hook closes whichever socket the field holds at JVM exit, then calls
            // shutdownStreams(false), which stops reconnection.
            if (!shutdownHookAdded) {
                shutdownHookAdded = true;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                Logger.info("CstaConnector", "Hook OS socket destroy");

                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    shutdownStreams(false);
                }
            }));
            }
        } catch (Exception ex) {
            // Any failure here, including a connect timeout or a certificate mismatch, closes the
            // socket and publishes logged-out.
            Logger.error(getClass().getName(), "Failed to connect to CSTA server.", ex);
            closeSocketQuietly();
            setLogoutPresence();
            return false;
        }

        if (!isConnected()) {
            Logger.error(getClass(), "After open socket, " + "socket is not available: " + socket);
            closeSocketQuietly();
            return false;
        }

        // A new Timer per connection; shutdownStreams cancels the previous one. An
        // IllegalStateException from schedule is only printed, and the reader still starts.
        keepAliveTimer = new Timer();
        try {
            keepAliveTimer.schedule(new KeepAliveTask(socket), AppConst.KEEP_ALIVE_TIMEOUT_MS, AppConst.KEEP_ALIVE_TIMEOUT_MS);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        readThread = new ReadThreadTarget(socket);
        readThread.start();

        return true;
    }

    /**
     * Closes without nulling the field, so a socket that had connected keeps reporting isConnected
     * true.
     */
    private void closeSocketQuietly() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * false stops the current reader's reconnect loop and closes the event handler; the reader
     * itself passes true so it can reconnect. The timer and pending callbacks are dropped either
     * way, and the socket is torn down only if it still reports connected.
     */
    public void shutdownStreams(boolean enableAutoReconnect) {
        Logger.error("CstaConnector", "shutdownStreams.Begin shutdown stream:" + "enableAutoReconnect=" + enableAutoReconnect);

        if (!enableAutoReconnect){//close thread
            if (readThread!=null){
                Logger.error("CstaConnector", "shutdownStreams.interruptThread");
                readThread.interruptThread();
                eventHandler.close();
            }
        }

        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
        }

        taskMap.clear();
        if (!isConnected()) {
            return;
        }

        // Each step has its own try, so a failure, such as on an already closed socket, is logged
        // and later steps still run; the field ends up null even if close throws.
        try {
            socket.getInputStream().close();
        } catch (Exception e) {
            Logger.error("CstaConnector", "shutdownStreams.Failed to close input stream." + e.getLocalizedMessage());
        }

        try {
            socket.getOutputStream().close();
        } catch (Exception e) {
            Logger.error("CstaConnector", "shutdownStreams.Failed to close output stream." + e.getLocalizedMessage());
        }

        try {
            if (socket.isConnected() && !socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (Exception e) {
            Logger.error("CstaConnector", "shutdownStreams.Failed to shutdown CSTA socket input." + e.getLocalizedMessage());
        }

        try {
            if (socket.isConnected() && !socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (Exception e) {
            Logger.error("CstaConnector", "shutdownStreams.Failed to shutdown CSTA socket output." + e.getLocalizedMessage());
        }

        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;
        } catch (Exception e) {
            Logger.error("CstaConnector", "shutdownStreams.Failed to close CSTA socket." + e.getLocalizedMessage());
            socket = null;
        }
    }

    /**
     * Appends a chunk to inputBuffer and takes out every complete packet it holds. Header bytes 0
     * to 3 give the total size including the header, and bytes 4 to 7 give the invoke id; the XML
     * body starts at SendPacket.HEADER_SIZE. Incomplete bytes stay buffered for the next call, and
     * an IOException thrown here ends the reader and starts reconnection.
     */
    private void parsePackets(byte[] bytes, int position, int length, BufferedInputStream inputStream) throws IOException {
        // Combine input bytes with buffer
        if (length > inputBuffer.length - inputBufferPosition) {
            throw new IOException("CSTA data exceeds input buffer size.");
        }
        System.arraycopy(bytes, position, inputBuffer, inputBufferPosition, length);
        inputBufferPosition += length;
        
        // Parse packets while there is enough data in the buffer
        while (inputBufferPosition >= SendPacket.HEADER_SIZE) {
            // 2 bytes of header, then 2 bytes of packet size
            boolean isMoreDataAvailable = false;
            int packetSize = inputBuffer[0] & 0xFF;
            packetSize = packetSize << 8;
            packetSize |= inputBuffer[1] & 0xFF;
            int packetSizeSource = packetSize;
            packetSize = inputBuffer[2] & 0xFF;
            packetSize = packetSize << 8;
            packetSize |= inputBuffer[3] & 0xFF;
            Integer packetSizeSource2 = new Integer(packetSize);
            // When bytes 0 and 1 are non-zero, the size is read as 24 bits from bytes 1 to 3.
            // Header 01 00 00 50 gives 0*65536 + 0*256 + 80 = 80, and since the 16-bit value 80 is
            // not below that, isMoreDataAvailable is set; this holds whenever byte 1 is zero.
            if(packetSizeSource!=0) {
                packetSize = (inputBuffer[1] & 0xFF) * 65536 + (inputBuffer[2] & 0xFF) * 256 + (inputBuffer[3] & 0xFF);
                if (packetSizeSource2 >= packetSize) {
                    isMoreDataAvailable = true;
                }
            }
            // A declared size beyond the buffer can never be completed, so the connection is
            // dropped.
            if (packetSize > inputBuffer.length) {
                throw new IOException("CSTA packet size exceeds input buffer size: " + packetSize);
            }

            // Read more data from the stream if needed
            if(length > packetSize-inputBufferPosition){
                if(packetSize-inputBufferPosition > 0) {
                    byte newbuf[] = new byte[Math.min(packetSize-inputBufferPosition+256, inputBuffer.length - inputBufferPosition)];
                    int newInputBufferLength = inputStream.read(newbuf);
                    if (newInputBufferLength == -1) {
                        throw new IOException("The end of the read stream has been reached.");
                    }
                    System.arraycopy(newbuf, 0, inputBuffer, inputBufferPosition, newInputBufferLength);
                    inputBufferPosition += newInputBufferLength;
                }
            }
            // Wait until enough data available for current packet
            if (inputBufferPosition < packetSize) {
                break;
            }

            // If the framed body does not parse, the whole buffer is decoded as UTF-8 and parsed
            // again from its first "<?xml".
            Element eventContent = eventHandler.parseXml(inputBuffer, SendPacket.HEADER_SIZE, packetSize - SendPacket.HEADER_SIZE);
            if(eventContent == null){
                String xmlStr = new String(inputBuffer, StandardCharsets.UTF_8).trim();
                if(eventContent == null && xmlStr.contains("<?xml")) {
                    eventContent = eventHandler.parseXml(xmlStr.substring(xmlStr.indexOf("<?xml")));
                }
            }
            if(eventContent!=null) {
                // packetBuffer keeps the old array, so the id and body can still be read after
                // inputBuffer is replaced by one holding only the bytes after this packet.
                byte[] packetBuffer = inputBuffer;

                // Start with a fresh buffer so the next packet is not merged with stale data.
                inputBufferPosition -= packetSize;
                inputBuffer = new byte[204800];
                System.arraycopy(packetBuffer, packetSize, inputBuffer, 0, inputBufferPosition);
                try {
                    CstaPacket cstaPacket = CstaPacketFactory.tryCreateCstaPacket(eventContent);
                    String hexInvokeId = new String(packetBuffer, 4, 4);
                    if (cstaPacket != null) {

                        String messageXml = new String(packetBuffer, SendPacket.HEADER_SIZE, packetSize - SendPacket.HEADER_SIZE);
                        Logger.info(TAG, "Received CSTA packet with invoke(" + hexInvokeId + "): " + messageXml);

                        // The callback is removed on first match, so a repeated reply with the
                        // same id falls to the branches below. The continue statements return to
                        // the loop check and bypass the isMoreDataAvailable test.
                        if (taskMap.containsKey(hexInvokeId)) {
                            AsyncCallback callback = (AsyncCallback) taskMap.get(hexInvokeId);
                            taskMap.remove(hexInvokeId);
                            if (cstaPacket instanceof CSTAErrorEventPacket) {
                                callback.onFailure((CSTAErrorEventPacket) cstaPacket);
                                continue;
                            }
                            if (cstaPacket instanceof AssignDeviceResponsePacket) {
                                continue;
                            }
                            callback.onSuccess(cstaPacket);
                        } else if (hexInvokeId.equals(String.valueOf(InvokeId.EVENT_INVOKEID))) {
                            eventHandler.handleEvent(cstaPacket);
                        } else {
                            Logger.info(TAG, "CSTA packet is not contained in pooling map with invoke(" + hexInvokeId + "): " +  messageXml);
                        }
                    } else {
                        String s = new String(packetBuffer, SendPacket.HEADER_SIZE, packetSize - SendPacket.HEADER_SIZE, StandardCharsets.UTF_8);
                        Logger.info(TAG, "Unknown CSTA packet(" + hexInvokeId + "): " + s);
                    }
                } catch (Exception ex) {
                    Logger.info(TAG, "Failed to process CSTA packet.", ex);
                }
            }else{
                // An unparsable packet is dropped by shifting the rest of the buffer to the front.
                hasParseError = true;
                inputBufferPosition -= packetSize;
                System.arraycopy(inputBuffer, packetSize, inputBuffer, 0, inputBufferPosition);
            }
            
            // Move to next packet
            if (inputBufferPosition > 0) {
                if (isMoreDataAvailable) {
                    break;
                }
                continue;
            }
            
            inputBufferPosition = 0;
        }
    }

    /**
     * Publishes the logged-out presence.
     */
    private void setLogoutPresence() {
        // Publishes a "LoggedOut" presence on both the RxBus and the controller observable, so
        // listeners on either channel see the change.
        PresencePacket packet = new PresencePacket("LoggedOut", "");
        RxBus.send(new OwnStatusPresenceChangedBusEvent(packet));
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.OWN_STATUS_PRESENCE_CHANGED, packet);
    }

    /**
     * Creates a handler only if the static field is null. The field is initialised when the class
     * loads, so this normally returns the instance every connector shares.
     */
    public static synchronized CstaEventHandler getEventHandlerInstance() {
        if (eventHandler == null) {
            eventHandler = new CstaEventHandler();
        }

        return eventHandler;
    }

    public Socket getSocket() {
        return socket;
    }

    public ConcurrentMap getTaskMap() {
        return taskMap;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

}
