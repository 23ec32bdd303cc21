/*
 * Holds five int counters named $1, $2, $3, $12 and $13, each with a plain getter and setter. All
 * of them start at 0 until they are set.
 */
package com.hd.patrolsdk.modules.instructions.task.bean;

public class TaskNumberBean  {

    /**
     * Field names are used as they stand, and each accessor pair mirrors its field name.
     */
    private int $1;
    private int $2;
    private int $3;
    private int $12;
    private int $13;


    public int get$1() {
        return $1;
    }

    public void set$1(int $1) {
        this.$1 = $1;
    }

    public int get$2() {
        return $2;
    }

    public void set$2(int $2) {
        this.$2 = $2;
    }

    public int get$3() {
        return $3;
    }

    public void set$3(int $3) {
        this.$3 = $3;
    }

    public int get$12() {
        return $12;
    }

    public void set$12(int $12) {
        this.$12 = $12;
    }

    public int get$13() {
        return $13;
    }

    public void set$13(int $13) {
        this.$13 = $13;
    }
}
