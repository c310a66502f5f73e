package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime because TaskManager reads it by reflection. start throws a NullPointerException
 * for a task class without it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    /**
     * Shown as the current task and used in failure logs.
     */
    String name();

    /** Tasks of higher priority run first. */
    int priority() default 0;

    /** The task is registered on the event bus while the plugin runs. */
    boolean register() default false;

    /** When this task acted, the tasks of lower priority do not run in that tick. */
    boolean blocking() default false;
}
