/*
 * startNext starts at most one task per call, so reaching five running needs five calls; being
 * synchronized, two callers cannot both pass the size check.
 */
package app.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Http请求队列：同时运行的请求不超过5个
 */
public class HttpQueue {

	public static HttpQueue instance;

	public final List<HttpTask> pending = Collections.synchronizedList(new ArrayList<HttpTask>());

	public final List<HttpTask> running = Collections.synchronizedList(new ArrayList<HttpTask>());

	/**
	 * 运行中少于5个时，把下一个等待的请求移入运行队列并在新线程中启动
	 */
	public synchronized void startNext() {
		if (running.size() >= 5 || pending.isEmpty()) {
			return;
		}
		HttpTask task = pending.remove(0);
		running.add(task);
		new Thread(task).start();
	}
}
