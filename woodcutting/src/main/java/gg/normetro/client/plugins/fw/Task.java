package gg.normetro.client.plugins.fw;

public abstract class Task {
    private int sleepTicks;

    /** @return true when the task acted in this tick */
    public abstract boolean run();

    /** The task is not run for that many ticks. */
    protected void sleep(int ticks) {
        // This replaces any sleep that is left, rather than adding to it.
        sleepTicks = ticks;
    }

    /**
     * TaskManager calls this once per tick. sleep(2) therefore skips the next two ticks, and the
     * task runs on the third.
     */
    boolean skipTick() {
        if (sleepTicks > 0) {
            sleepTicks--;
            return true;
        }
        return false;
    }
}
