/*
 * Collects update results from a reactive stream, summing modified counts to report progress
 * against the expected total, then hands the final count or the error to a result callback on the
 * UI thread. On completion it also records the sources, targets and collected results for change
 * tracking. Results arrive through onNext, followed by a single onComplete or onError.
 */
package t3.utils.docsview;

import com.mongodb.client.result.UpdateResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Flow;

import t3.changes.tracking.UpdateRecorder;
import t3.utils.tasks.ui.ResultCallback;

class UpdateResultSubscriber implements Flow.Subscriber {
    private long modifiedCount;
    final TaskOwner owner;
    final DocsViewListener view;
    final int total;
    final ResultCallback callback;
    final List sources;
    final List targets;
    List results;

    UpdateResultSubscriber(TaskOwner owner, DocsViewListener view, int total, ResultCallback callback, List sources, List targets) {
        this.owner = owner;
        this.view = view;
        this.total = total;
        this.callback = callback;
        this.sources = sources;
        this.targets = targets;
        this.results = new ArrayList();
    }

    @Override
    public void onSubscribe(Flow.Subscription subscription) {}

    public void accumulate(UpdateResult updateResult) {
        // Progress counts modified documents, not matched ones; after results modifying 3 and 2
        // documents with a total of 10, the view shows 5 of 10.
        this.modifiedCount += updateResult.getModifiedCount();
        this.view.updateProgress(this.modifiedCount, this.total);
        this.results.add(updateResult);
    }

    @Override
    public void onError(Throwable error) {
        this.callback.setError(error);
        this.view.asyncExecOnUiThread(this.callback);
    }

    @Override
    public void onComplete() {
        this.callback.setCount(this.modifiedCount);
        this.view.asyncExecOnUiThread(this.callback);
        // Recording happens after the callback is queued, so it runs on the subscriber's thread,
        // not the UI thread.
        UpdateRecorder.record(sources, targets, results);
    }

    @Override
    public void onNext(Object o) {
        accumulate((UpdateResult) o);
    }
}
