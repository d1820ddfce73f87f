/*
 * A single, eagerly created instance holds one flag that any screen can read or set through
 * getInstance.
 */
package app.permission;

/**
 * State the Bluetooth permission flow keeps across screens: whether the system prompt to switch
 * Bluetooth on is still waiting for its answer.
 */
public class AccountUtils {
    private static final AccountUtils INSTANCE = new AccountUtils();

    /**
     * False until set, so a fresh process starts with no request pending.
     */
    private boolean bluetoothRequestPending;

    public static AccountUtils getInstance() {
        return INSTANCE;
    }

    public boolean isBluetoothRequestPending() {
        return bluetoothRequestPending;
    }

    public void setBluetoothRequestPending(boolean pending) {
        this.bluetoothRequestPending = pending;
    }
}
