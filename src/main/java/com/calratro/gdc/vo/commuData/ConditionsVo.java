package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionsVo implements Serializable {

    /**
     * @Fields serialVersionUID:
     */
    private static final long serialVersionUID = 1L;

    /**
     * The lists stay null until their first add or set. fastjson leaves null fields out, so an
     * untouched instance serializes with none of them.
     */
    private List<Long> firstCondition;
    private List<Long> secondCondition;
    /**
     * thirdCondition is a boxed Long and may be null; unboxing it throws NullPointerException.
     */
    private Long thirdCondition;
    private List<ConditionVo> fourthCondition;
    private String fifthCondition;

    /**
     * @name addFirstCondition
     * @param fistVal
     */
    public void addFirstCondition(Long fistVal) {
        // Creates the list on first use. Duplicates and null values are kept, since ArrayList
        // accepts both.
        if (this.firstCondition == null) {
            this.firstCondition = new ArrayList<>();
        }
        firstCondition.add(fistVal);
    }

    /**
     * @name addSecondCondition
     * @param secdVal
     */
    public void addSecondCondition(Long secdVal) {
        if (this.secondCondition == null) {
            this.secondCondition = new ArrayList<>();
        }
        secondCondition.add(secdVal);
    }

    /**
     * @return the fifthCondition
     */
    public String getFifthCondition() {
        return fifthCondition;
    }

    /**
     * @return the firstCondition
     */
    public List<Long> getFirstCondition() {
        return firstCondition;
    }

    /**
     * @return the fourthCondition
     */
    public List<ConditionVo> getFourthCondition() {
        return fourthCondition;
    }

    /**
     * @return the secondCondition
     */
    public List<Long> getSecondCondition() {
        return secondCondition;
    }

    /**
     * @return the thirdCondition
     */
    public Long getThirdCondition() {
        return thirdCondition;
    }

    /**
     * @param fifthCondition
     *            the fifthCondition to set
     */
    public void setFifthCondition(String fifthCondition) {
        this.fifthCondition = fifthCondition;
    }

    /**
     * @param firstCondition
     *            the firstCondition to set
     */
    public void setFirstCondition(List<Long> firstCondition) {
        // Stores the caller's list, and addFirstCondition then appends to it. An immutable list
        // makes the next add throw UnsupportedOperationException.
        this.firstCondition = firstCondition;
    }

    /**
     * @param fourthCondition
     *            the fourthCondition to set
     */
    public void setFourthCondition(List<ConditionVo> fourthCondition) {
        // fourthCondition has no add helper and can only be replaced as a whole list.
        this.fourthCondition = fourthCondition;
    }

    /**
     * @param secondCondition
     *            the secondCondition to set
     */
    public void setSecondCondition(List<Long> secondCondition) {
        this.secondCondition = secondCondition;
    }

    /**
     * @param thirdCondition
     *            the thirdCondition to set
     */
    public void setThirdCondition(Long thirdCondition) {
        this.thirdCondition = thirdCondition;
    }
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
