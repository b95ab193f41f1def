/*
 * Callback that receives a clicked directory row's adapter position and its view type.
 */
package com.belsario.business.mh.directories.view.adapter;

public interface FormsClickListener {
    void onFormsClick(int pos, int type);
}
