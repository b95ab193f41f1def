package com.belsario.onecard.view.custom;

/**
 * An interface for those who want to support RiseNumber.
 */

public interface IRiseNumber {

    //定义每一个跳动元素的接口
    /**
     * SupportClass should use this method to set the base number.
     *
     * @param base
     */
    void withNumber(float base);

    /**
     * SupportClass should use this method to set the base number.
     *
     * @param base
     */
    void withNumber(int base);

    /**
     * SupportClass should set the whole action time with this method.
     *
     * @param duration
     */
    void setDuration(long duration);

    /**
     * SupportClass should implements this method to start animation.
     */
    void start();

    /**
     * Set a EndListener to listen the end event.
     * {@link RiseNumberTextView.EndListener}
     *
     * @param callback
     */
    void setOnEndListener(RiseNumberTextView.EndListener callback);
}
