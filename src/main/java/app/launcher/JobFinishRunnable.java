/*
 * When run, it tells the JobScheduler service that the given job has finished.
 */
package app.launcher;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishRunnable implements Runnable {
    public final JobParameters parameters;
    public final JobInfoSchedulerService service;

    public JobFinishRunnable(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        this.service = jobInfoSchedulerService;
        this.parameters = jobParameters;
    }

    @Override
    public void run() {
        // Passing false as the reschedule argument means the job is not scheduled again.
        this.service.jobFinished(this.parameters, false);
    }
}
