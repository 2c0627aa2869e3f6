package app.popup.queue;

/** Order in which the loader's pool takes waiting tasks. */
public enum QueueType {
    FIFO, LIFO
}
