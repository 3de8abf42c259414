package com.baidu.platform.comjni.map.cloud;

/**
 * Hands a reply received off the main thread to the owning a on the main thread.
 */
class c implements Runnable {
    private final b callback;
    private final String response;

    /**
     * Both fields are final. The reply is fixed when the task is built, so run can execute later
     * on another thread and still see the same value.
     */
    c(b callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.center.handleResponse(response);
    }
}
