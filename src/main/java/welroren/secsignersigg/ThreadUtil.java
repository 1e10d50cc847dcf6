/*
 * Returns thread names with a leading "Thread-" removed, so a default-named thread "Thread-3" is
 * reported as "3"; other names are returned unchanged.
 */
package welroren.secsignersigg;

/**
 * Thread short function.
 */
@SuppressWarnings("javadoc")
class ThreadUtil
{
    public ThreadUtil() {}
    
    public static String currentThreadName()
    {
        return threadName(Thread.currentThread());
    }

    public static String threadName(Thread th)
    {
        String name = th.getName();
        if (name.startsWith("Thread-"))
            name = name.substring("Thread-".length());
        return name;
    } 
    
}
