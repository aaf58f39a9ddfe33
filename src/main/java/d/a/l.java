/*
 * Abstract base class that runs each Runnable on a new worker of the nested type b_2, created by
 * a. The static block converts the rx2.scheduler.drift-tolerance property (default 15 minutes) to
 * nanoseconds and discards the result.
 */
package d.a;

import java.util.concurrent.TimeUnit;

public abstract class l {
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract b_2 a();

    public d.a.o.b_2 b(Runnable run) {
        return c(run, 0L, TimeUnit.NANOSECONDS);
    }

    public d.a.o.b_2 c(Runnable run, long delay, TimeUnit unit) {
        b_2 w = a();
        Runnable task = d.a.s.a.p(run);
        // Calls w.d() in finally so it runs even when the task throws. The worker itself is what
        // the caller gets back.
        w.c(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    w.d();
                }
            }
        }, delay, unit);
        return w;
    }

    public abstract static class b_2 implements d.a.o.b_2 {
        public d.a.o.b_2 b(Runnable run) {
            return c(run, 0L, TimeUnit.NANOSECONDS);
        }

        public abstract d.a.o.b_2 c(Runnable run, long delay, TimeUnit unit);

        /**
         * Converts wall-clock milliseconds to the given unit, truncating, so 1500 ms becomes 1
         * second.
         */
        public long a(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }
}
