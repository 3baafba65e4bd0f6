package com.vivo.unionsdk.cmd;

/** Hands an account that logged in elsewhere to the client service. */
public class RegisterLoginCommand extends BaseCommand {
    public static final int KEY = 10020;

    public RegisterLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String sessionToken, String loggedIn, String phone, String token) {
        put("sessionToken", sessionToken);
        put("loggedIn", loggedIn);
        put("phone", phone);
        put("token", token);
    }
}
