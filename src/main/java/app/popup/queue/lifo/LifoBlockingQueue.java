package app.popup.queue.lifo;

import java.util.concurrent.LinkedBlockingDeque;

/** Task queue of a LIFO pool: a new task goes to the head, so the latest request runs first. */
public class LifoBlockingQueue<T> extends LinkedBlockingDeque<T> {
    @Override
    public boolean offer(T e) {
        return offerFirst(e);
    }
}
