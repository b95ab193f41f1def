package com.belsario.onecard.view.custom;

/**
 * Replaces the title with the given subtitle.
 */
public interface N_OCtitleInterface {
    /**
     * 根据小标题名更换对应Title
     * @param titleStr 小标题
     */
    void changeTitle(String titleStr);
}
