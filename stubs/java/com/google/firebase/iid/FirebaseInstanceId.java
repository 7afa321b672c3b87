package com.google.firebase.iid;

/** Stand-in for Firebase's instance id (push messaging needs Google's servers, which no run here reaches): no token. */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		// Always null here; Firebase gives the device's token once one exists.
		return null;
	}
}
