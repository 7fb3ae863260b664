/*
 * Specializes Notifies for alarm events: it passes the four event fields to the parent and sorts
 * instances by descending ctime.
 */
package com.calratro.gdc.vo.commuData;

public class AlarmNotifies extends Notifies {

    /**
     * @Fields serialVersionUID:
     */
    private static final long serialVersionUID = 7395096038022998596L;

    public AlarmNotifies() {
        super();
    }

    public AlarmNotifies(String occurTime, String evtName, String occurValue, String isRecover) {
        super(occurTime, evtName, occurValue, isRecover);
    }

    public static void main(String[] args) {

    }

    /**
     * Reverses the operands so larger ctime values sort first; a null ctime on the argument throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Notifies notifies) {
        //按ctime降序排列
        return notifies.getCtime().compareTo(this.getCtime());
    }

}
