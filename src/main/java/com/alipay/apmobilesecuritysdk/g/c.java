package com.alipay.apmobilesecuritysdk.g;

/**
 * Drains the owner's task queue on the thread this runs on. The owner is notified through the
 * finally block however the loop ends.
 */
final class c
    implements Runnable
{

    c(b b1)
    {
        a = b1;
    }

    // Runs the queued tasks until the queue is empty
    @Override
    public final void run()
    {
        try
        {
            // The default priority, so queued work does not inherit a raised or lowered priority
            // from the caller.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            while(!a.c.isEmpty()) 
            {
                // pollFirst returns null when the queue is emptied between the check and the poll,
                // so the null test below is needed.
                Runnable runnable = a.c.pollFirst();
                if (runnable != null)
                {
                    runnable.run();
                }
            }
        }
        catch (Exception exception) 
        {
            // An exception from any task stops the loop, and tasks still queued stay in the queue.
            return;
        }
        finally
        {
            // This runs on normal completion and after an exception alike.
            b.access$10100(a);
        }
    }

    final b a;
}
