// Stand-in (stubs/) for the transport library's job service, which no registry serves here.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/** Its jobs are Android's own JobService jobs. */
public abstract class JobInfoSchedulerService extends JobService {
}
