package com.calratro.gdc.vo;

/**
 * 
 * <p>三个整数值，第三个可在构造后设置</p>
 * @ClassName IndexedValues
 */
public class IndexedValues {
    
    /**
     * first and second have no setters and are fixed after construction; only third can change
     * later.
     */
    private int first;
    private int second;
    private int third;

    
    /**
     * @param first
     * @param second
     */
    public IndexedValues(int first, int second) {
        // With this constructor third stays 0 until setThird is called.
        this.first = first;
        this.second = second;
    }

    /**
     * @param first
     * @param second
     * @param third
     */
    public IndexedValues(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * @return the first
     */
    public int getFirst() {
        return first;
    }

    /**
     * @param third the third to set
     */
    public void setThird(int third) {
        this.third = third;
    }

    /**
     * @return the second
     */
    public int getSecond() {
        return second;
    }

    /**
     * @return the third
     */
    public int getThird() {
        return third;
    }
    
}
