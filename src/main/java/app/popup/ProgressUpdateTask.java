package app.popup;

/** Reports on the main thread how far a LoadTask's download has got. */
public class ProgressUpdateTask implements Runnable {
    public final LoadTask task;
    public final int current;
    public final int total;

    public ProgressUpdateTask(LoadTask task, int current, int total) {
        this.task = task;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        task.onProgressUpdate(task.uri, task.imageView, current, total);
    }
}
