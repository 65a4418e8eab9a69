package com.ralvezo.shijie.Bean.eventbean;

/**
 * Tells the change-phone screen which step to show next.
 */
public class ChangePhoneEventBean {

    /**
     * ChangePhoneActivity acts only on 1, which switches to the new-phone step. Any other value is
     * logged and ignored.
     */
    private int stepNum;

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
}
