package com.dalretix.logisticsteam.view;

public interface LoginView {
    void showLoading();

    void hideLoading();

    void Success(String pJoke, int code);

    void showError(String error);
}
