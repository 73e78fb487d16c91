package com.evbelia.mobiledroid;

import android.app.Notification;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Pair;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The JobScheduler's part of the Android host. Robolectric's JobScheduler keeps the jobs that the
 * app schedules but drops the work it enqueues to them, which is how a JobIntentService (the
 * app's UploadService) gets its work on Android 8 and later. With this shadow
 * ({@code @Config(shadows = HostJobScheduler.class)}) the work is kept, and AppHost runs each job
 * as Android does: it binds the job's service and starts the job, whose parameters hand out the
 * work.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<Pair<JobInfo, JobWorkItem>> enqueued = new ArrayList<>();
    private static final Map<String, Service> jobServices = new ConcurrentHashMap<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (enqueued) {
            enqueued.add(Pair.create(job, work));
        }
        return super.enqueue(job, work);
    }

    @Resetter
    public static void reset() {
        synchronized (enqueued) {
            enqueued.clear();
        }
        jobServices.clear();
    }

    /** Runs the work enqueued since the last call (on the main thread, as Android starts jobs). */
    @SuppressWarnings("unchecked")
    static void runEnqueuedWork() throws ClassNotFoundException {
        List<Pair<JobInfo, JobWorkItem>> jobs;
        synchronized (enqueued) {
            jobs = new ArrayList<>(enqueued);
            enqueued.clear();
        }
        for (Pair<JobInfo, JobWorkItem> job : jobs) {
            String name = job.first.getService().getClassName();
            Intent bind = new Intent().setComponent(job.first.getService());
            Service service = jobServices.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), bind).create().get();
                jobServices.put(name, service);
            }
            Queue<JobWorkItem> work = new ConcurrentLinkedQueue<>();
            work.add(job.second);
            try {
                IJobService.Stub.asInterface(service.onBind(bind)).startJob(new JobParameters(new Callback(work, service), null,
                        job.first.getId(), job.first.getExtras(), job.first.getTransientExtras(), null, 0, false, false,
                        false, null, null, null));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The job's line back to the scheduler: hands out the work, takes the acknowledgements. */
    private static final class Callback extends IJobCallback.Stub {
        private final Queue<JobWorkItem> work;
        private final Service service;

        Callback(Queue<JobWorkItem> work, Service service) {
            this.work = work;
            this.service = service;
        }

        /** Once the job's work is done, Android ends the job and destroys its service: the next job gets a new one. */
        @Override
        public JobWorkItem dequeueWork(int jobId) {
            JobWorkItem next = work.poll();
            if (next == null && jobServices.remove(service.getClass().getName(), service)) {
                service.onDestroy();
            }
            return next;
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            return true;
        }

        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
        }

        @Override
        public void jobFinished(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void setNotification(int jobId, int notificationId, Notification notification, int policy) {
        }
    }
}
