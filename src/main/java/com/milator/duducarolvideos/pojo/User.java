package com.milator.duducarolvideos.pojo;

/**
 * The signed-in user as stored in the preferences.
 */
public class User {

    private String email;
    private boolean blocked;

    public String getEmail() {
        return email;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
