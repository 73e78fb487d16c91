// Stand-in for the pjsua2 sample app's MyApp (native pjsip SIP stack, served by no registry). No
// SIP traffic: accounts and calls keep their state here and every change is reported to the
// MyAppObserver, in order, from one worker thread (as pjsua2 reports from its own thread).
package org.pjsip.pjsua2.app;

import com.evbelia.sip.model.SipConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.AccountConfig;

public class MyApp {
    public ArrayList<MyAccount> accList = new ArrayList<>();

    MyAppObserver observer;
    final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "pjsua2-worker");
        thread.setDaemon(true);
        return thread;
    });
    final Map<Integer, CallInfo> calls = new HashMap<>();
    private Endpoint ep;
    private int lastCallId = -1;

    public void init(MyAppObserver observer, String appDir, SipConfig config) {
        this.observer = observer;
        this.ep = new Endpoint();
    }

    public Endpoint getEp() {
        return ep;
    }

    public MyAccount addAcc(AccountConfig cfg) throws Exception {
        MyAccount account = new MyAccount(this, cfg);
        accList.add(account);
        if (cfg.getRegConfig().getRegisterOnAdd()) {
            account.register();
        }
        return account;
    }

    public void delAcc(MyAccount account) {
        if (account != null && accList.remove(account)) {
            account.unregister();
        }
    }

    /**
     * Ends the calls still up, then lets the reports already queued go out for up to waitSec
     * seconds.
     */
    public void deinit(int waitSec) {
        synchronized (calls) {
            for (Integer id : new ArrayList<>(calls.keySet())) {
                new MyCall(this, null, id).disconnect();
            }
        }
        worker.shutdown();
        try {
            worker.awaitTermination(waitSec, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int newCall() {
        synchronized (calls) {
            calls.put(++lastCallId, new CallInfo());
            return lastCallId;
        }
    }

    CallInfo callInfo(int id) {
        synchronized (calls) {
            return calls.get(id);
        }
    }

    void post(Runnable report) {
        if (!worker.isShutdown()) {
            worker.execute(report);
        }
    }
}
