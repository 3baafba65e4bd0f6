/*
 * Defines a base task that can be run and ordered by an integer priority, so that a priority queue
 * hands out higher-priority tasks first. Each task carries a name and an id generated at
 * construction. Ordering delegates entirely to comparePriority.
 */
package com.bytedance.sdk.component.eventlog;

import com.common.decrypt_string;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {

    private String id;
    private String name;
     private int priority=0;

    @Override
    public int compareTo(Object o) {
        //优先级高的排在前面 返回1需要往后面放，返回-1不需要往后面放
        PriorityTask priorityTask=(PriorityTask)o;
      // Throws ClassCastException if o is not a PriorityTask; with a priority of 8 against 5 the
      // result is -1, so the 8 sorts ahead.
      return this.comparePriority(priorityTask);
    }
    public PriorityTask(String name){
        // The constructor resets the field initializer's 0 to a default of 5, so unset tasks rank
        // above any task given a priority below 5.
        priority=5;
        // Pairs a random UUID with the current nanosecond clock, joined by a fixed separator, so
        // ids are unique per instance.
        id=UUID.randomUUID().toString()+decrypt_string.decrypt(new int[]{36345, 212})+String.valueOf(System.nanoTime());
        this.name=name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns 1 when this task's priority is lower, -1 when it is higher, and 0 when they are
     * equal.
     */
    public int comparePriority(PriorityTask another){
        if(this.getPriority()<another.getPriority()){
            return 1;
        }else if (this.getPriority()>another.getPriority()){
            return  -1;
        }
        return 0;
    }

}
