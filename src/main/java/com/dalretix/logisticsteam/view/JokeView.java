/*
 * Minimal callback set: one result string with a code, an error, and loading on and off.
 */
package com.dalretix.logisticsteam.view;

public interface JokeView {
    void Success(String pJoke, int code);

    void showError(String error);

    void showLoading();

    void hideLoading();
}
