package com.belsario.onecard.view.custom;

/**
 * Switches the shown Fragment by index.
 */
public interface N_ChangeFragmentInterface{
    /**
     * 根据index更换对应Fragment
     * @param index 下标
     */
    void change(int index);
}
