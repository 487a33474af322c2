// Stand-in for Firebase Auth (com.google.firebase.auth.UserInfo): not served by any registry.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getEmail();
}
