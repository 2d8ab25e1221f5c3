package dralalio.launcher.stream;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.launcher.StreamBaseActivity;

public final class NiagaraStreamActivity extends StreamBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public void onCreate(Bundle savedState) {

        // Starting this activity always throws before super.onCreate runs.
        throw new IllegalStateException("Check failed.");
    }

    /** The stream refreshes nothing here: the activity never gets past onCreate. */
    @Override
    public void onRefresh() {}
}
