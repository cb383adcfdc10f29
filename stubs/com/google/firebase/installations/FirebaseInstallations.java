package com.google.firebase.installations;

import java.util.UUID;

/**
 * Stand-in for the installation-id service (it can't be had here): the id is made on this device,
 * once per process, and handed to the listener at once.
 */
public final class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private final String id = UUID.randomUUID().toString();

    /** The answer to an id request: here always a success carrying the id. */
    public static final class IdRequest {
        private final String id;

        IdRequest(String id) {
            this.id = id;
        }

        public boolean isSuccessful() {
            return true;
        }

        public String getResult() {
            return id;
        }

        public IdRequest addOnCompleteListener(OnCompleteListener listener) {
            listener.onComplete(this);
            return this;
        }
    }

    public interface OnCompleteListener {
        void onComplete(IdRequest request);
    }

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public IdRequest getId() {
        return new IdRequest(id);
    }
}
