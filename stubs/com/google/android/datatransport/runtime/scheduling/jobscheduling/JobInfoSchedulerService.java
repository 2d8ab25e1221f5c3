package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/** Stand-in for the transport library's job service (not served on Maven Central); its jobs are Android's. */
public abstract class JobInfoSchedulerService extends JobService {
}
