/*
 * Callback whose subclasses must handle item clicks and may handle the bottom button.
 */
package com.dalretix.logisticsteam.widget.listDialog;

public abstract class MyItemDialogListener {

    public abstract void onItemClick(String text, int position);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onBottomBtnClick() {
    }


}
