package au.com.melmeren.point.net.engine;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the work items that JobIntentService enqueues (Robolectric's scheduler drops them), so
 * GeoTestBase can run them as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWorkShadow extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    static final List<Object[]> WORK = new ArrayList<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(new Object[]{job, work});
        return super.enqueue(job, work);
    }
}
