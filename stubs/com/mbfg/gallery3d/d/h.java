/*
 * Stand-in for the bundled gallery's pending job: runs a job on a thread of its own; a() cancels
 * it, which the job sees through its context.
 */
package com.mbfg.gallery3d.d;

public class h {
    private final x context = new x();
    private final Thread thread;

    public h(final w job) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                job.b(context);
            }
        });
        thread.start();
    }

    public void a() {
        context.cancelled = true;
        thread.interrupt();
    }
}
