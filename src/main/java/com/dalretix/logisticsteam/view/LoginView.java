/*
 * Login screen callbacks: loading on and off, a result message with a code, and an error.
 */
package com.dalretix.logisticsteam.view;

public interface LoginView {
    void showLoading();

    void hideLoading();

    void Success(String message, int code);

    void showError(String error);
}
