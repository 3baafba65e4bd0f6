package com.vivo.unionsdk.client.base;

/**
 * Carries a login request from its worker step to the page step.
 */
class LoginWrapper {

    final LoginEntry entry;

    LoginWrapper(LoginEntry entry) {
        this.entry = entry;
    }
}
