// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): not served by any registry.
// The signed-in user, with one linked provider entry.
package com.google.firebase.auth;

import java.util.Collections;
import java.util.List;

/**
 * Concrete here, unlike Firebase's abstract class; its one provider entry gives only uid and
 * email.
 */
public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String email;
    private final UserInfo provider;

    FirebaseUser(String uid, String email, String providerUid) {
        this.uid = uid;
        this.email = email;
        this.provider = new UserInfo() {
            @Override
            public String getUid() {
                return providerUid;
            }

            @Override
            public String getEmail() {
                return email;
            }
        };
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(provider);
    }
}
