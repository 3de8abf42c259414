package com.baidu.platform.comjni.map.cloud;

/**
 * Hands a reply received off the main thread to the owning a on the main thread.
 */
class c implements Runnable {
    private final b owner;
    private final String response;

    c(b owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.a_4.f(response);
    }
}
