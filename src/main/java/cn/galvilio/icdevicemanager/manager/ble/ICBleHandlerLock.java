package cn.galvilio.icdevicemanager.manager.ble;

/**
 * 一次性锁: await blocks until signal is called; a signal that comes first lets await return at
 * once.
 */
class ICBleHandlerLock {
    private boolean signaled = false;

    public synchronized void await() {
        while (!signaled) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void signal() {
        signaled = true;
        notifyAll();
    }
}
