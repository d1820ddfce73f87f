package bledevice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Bluetooth devices the app talks to: a body-composition scale, and a height
 * ruler or girth tape. It works at Android's Bluetooth level through Robolectric's Bluetooth
 * shadows: it advertises the way the SDK's scan parser expects, accepts the GATT connection, and
 * answers the worker's writes with the notifications a real device sends. Its packets are built
 * with the same protocol library the SDK uses (the stand-in in stubs/cn/galvilio/icbleprotocol),
 * so the SDK's own parsing code runs.
 *
 * <pre>
 *   SimScale scale = SimScale.scale("C8:47:8C:00:00:01").advertise(); // a scan now finds it
 *   scale.weigh(70.5, 500);              // once connected: live weight, then weight + impedance
 *   scale.history(68.2, 480, seconds);   // a record stored while no phone was connected
 *   SimScale.ruler("C8:47:8C:00:00:02").advertise().measure(172.5); // a length in cm
 *   scale.commands();                    // what the app wrote, decoded: cmd, unit, ssid, ...
 * </pre>
 * Everything the device sends goes out on its own thread, as a real link delivers it; a test
 * idles the main looper until the app has seen it.
 */
public class SimScale {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String SCALE_SERVICE = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String RULER_SERVICE = "0000FEB0-0000-1000-8000-00805F9B34FB";

    private final boolean ruler;
    private final String mac;
    private final String name;
    /** once switched off (switchAllOff), what it would still send is dropped */
    private final ExecutorService air = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
    /** the devices of this test, which its end switches off */
    private static final List<SimScale> made = Collections.synchronizedList(new ArrayList<>());
    private final ICBleProtocol outgoing;
    private final ICBleProtocol incoming;
    private final List<Map> commands = Collections.synchronizedList(new ArrayList<>());
    private final List<Map> pendingHistory = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private volatile boolean ready;
    /** the scale's unit code (SDK ICWeightUnit values), 0 kg */
    private volatile int unit = 0;

    private SimScale(boolean ruler, String mac) {
        this.ruler = ruler;
        this.mac = mac.toUpperCase();
        this.name = ruler ? "galviLio-ruler" : "galviLio-scale";
        this.outgoing = ICBleProtocol.create(ruler ? ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGeneral
                : ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
        this.incoming = ICBleProtocol.create(ruler ? ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGeneral
                : ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
        bluetoothOn();
        made.add(this);
    }

    /** Switches off every device made since the last call: nothing more reaches the app (whose SDK the test then tears down). */
    public static void switchAllOff() {
        synchronized (made) {
            for (SimScale device : made) {
                device.air.shutdownNow();
                try {
                    device.air.awaitTermination(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            made.clear();
        }
    }

    /** A Wi-Fi body-fat scale (4 electrodes) with the given mac. */
    public static SimScale scale(String mac) {
        return new SimScale(false, mac);
    }

    /** A height ruler with the given mac. */
    public static SimScale ruler(String mac) {
        return new SimScale(true, mac);
    }

    /** A girth tape with the given mac: a ruler of sub type 2 (not the height ruler's 1), measuring girths. */
    public static SimScale tape(String mac) {
        SimScale tape = new SimScale(true, mac);
        tape.tape = true;
        return tape;
    }

    /** A girth tape (sub type 2, girth mode) rather than a height ruler (sub type 1, length mode). */
    private volatile boolean tape;

    /** Turns the Bluetooth adapter on and grants the Bluetooth permissions. */
    public static BluetoothAdapter bluetoothOn() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowApplication application = Shadow.extract(context);
        application.grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        shadow.setEnabled(true);
        shadow.setState(BluetoothAdapter.STATE_ON);
        return adapter;
    }

    public String getMac() {
        return mac;
    }

    /** The commands the app wrote so far, each decoded into its map (with "cmd"). */
    public List<Map> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** Whether the app has connected and enabled the device's notifications. */
    public boolean isReady() {
        return ready;
    }

    /** The device sleeps and wakes again, as a scale does between weighings: its link drops, and it advertises on. */
    public SimScale sleep() {
        ready = false;
        BluetoothGatt link = gatt;
        air.execute(() -> app.onConnectionStateChange(link, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
        return this;
    }

    /**
     * Starts advertising: every scan the app runs now reports this device.
     */
    public SimScale advertise() {
        BluetoothAdapter adapter = bluetoothOn();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onConnect);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement()));
        ScanResult result = new ScanResult(device, record, -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // Scans started later get the result from the scanner; scans running now get it here.
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            boolean match = scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters()) {
                match |= filter.matches(result);
            }
            if (callback != null && match) {
                air.execute(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
        }
        return this;
    }

    /**
     * Steps on the scale: a live weight, then the final weight with the impedance (ohm).
     */
    public SimScale weigh(double kg, double impedance) {
        Map live = weightMap(kg);
        live.put("state", 1);
        live.put("hr", 0);
        live.put("kg_division", 1);
        live.put("lb_division", 1);
        send(live, 0xA2);
        Map result = weightMap(kg);
        result.put("bfaType", eightElectrode ? (algorithmEight ? 8 : 25) : 0);
        result.put("hr", 0);
        result.put("imps", eightElectrode ? (algorithmEight ? new ArrayList<>(electrodePairs(impedance).subList(0, 6))
                : electrodePairs(impedance)) : new ArrayList<>(Collections.singletonList(impedance)));
        send(result, 0xA3);
        return this;
    }

    /**
     * A weighing the scale stored earlier; it is sent at once, or when the app connects.
     */
    public SimScale history(double kg, double impedance, long timeSeconds) {
        Map record = weightMap(kg);
        record.put("time", (int) timeSeconds);
        record.put("bfaType", 0);
        record.put("hr", 0);
        record.put("imps", new ArrayList<>(Collections.singletonList(impedance)));
        synchronized (pendingHistory) {
            if (!ready) {
                pendingHistory.add(record);
                return this;
            }
        }
        send(record, 0xA4);
        return this;
    }

    /**
     * The ruler reads a length (cm): first moving, then held still.
     */
    public SimScale measure(double cm) {
        send(lengthMap(cm, 0xA0), 0xA0);
        send(lengthMap(cm, 0xA1), 0xA1);
        return this;
    }

    private Map weightMap(double kg) {
        Map map = new HashMap();
        double lb = kg * 2.2046226;
        map.put("unit", unit);
        map.put("precision_kg", 1);
        map.put("precision_lb", 1);
        map.put("weight_g", (int) Math.round(kg * 1000));
        map.put("weight_kg", kg);
        map.put("weight_lb", Math.round(lb * 10) / 10.0);
        map.put("weight_st", (int) (lb / 14));
        map.put("weight_st_lb", Math.round((lb % 14) * 10) / 10.0);
        map.put("weight_st2", Math.round(lb / 14 * 10) / 10.0);
        return map;
    }

    private Map lengthMap(double cm, int packageType) {
        Map map = new HashMap();
        double inch = cm / 2.54;
        map.put("package_type", packageType);
        map.put("unit", 1);
        map.put("type", tape ? 1 : 0);
        map.put("length_src", (int) Math.round(cm * 100));
        map.put("length_cm", cm);
        map.put("length_in", Math.round(inch * 10) / 10.0);
        map.put("point_cm", 1);
        map.put("point_in", 1);
        map.put("length_ft", (int) (inch / 12));
        map.put("length_ft_in", Math.round((inch % 12) * 10) / 10.0);
        return map;
    }

    /**
     * Flags, the 16-bit service, the name, and the maker's data the scan parser reads: head 0xAC
     * and the type byte (device type in bits 4-6, sub type in bits 0-3); the scale adds its info
     * word at offset 8 and its function bits in the last 4 bytes (bit 1: Wi-Fi).
     */
    private byte[] advertisement() {
        byte[] maker;
        if (ruler) {
            maker = new byte[]{(byte) 0xAC, (byte) (tape ? 0x52 : 0x51), 0, 0, 0, 0, 0, 0, 0};
        } else {
            maker = new byte[19];
            maker[0] = (byte) 0xAC;
            maker[1] = (byte) (largeMtu ? 0x2C : 0x2B);
            maker[8] = (byte) (eightElectrode ? 0x01 : 0); // info word bit 24: eight electrodes
            maker[18] = 0x02;
        }
        String service = ruler ? RULER_SERVICE : SCALE_SERVICE;
        int short16 = Integer.parseInt(service.substring(4, 8), 16);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(1);
        out.write(6);
        if (txPower) {
            out.write(2);
            out.write(0x0A);
            out.write(0);
        }
        out.write(dfu ? 5 : 3);
        out.write(3);
        out.write(short16 & 0xff);
        out.write(short16 >> 8);
        if (dfu) {
            out.write(0x30);
            out.write(0x15);
        }
        out.write(nameBytes.length + 1);
        out.write(9);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(maker.length + 1);
        out.write(0xFF);
        out.write(maker, 0, maker.length);
        return out.toByteArray();
    }

    private BluetoothGattService buildService() {
        String base = ruler ? "FEB" : "FFB";
        BluetoothGattService service = new BluetoothGattService(uuid(base + "0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid(base + "1"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(write);
        notifyCharacteristic = notifying(uuid(base + "2"));
        service.addCharacteristic(notifyCharacteristic);
        if (!ruler) {
            service.addCharacteristic(notifying(uuid(base + "3")));
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(base + "4"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        return service;
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805F9B34FB");
    }

    /**
     * The app called connectGatt: the device's services become discoverable, and the link comes
     * up a moment later.
     */
    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        this.gatt = newGatt;
        this.app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        BluetoothGattService service = buildService();
        shadow.addDiscoverableService(service);
        if (deviceInfo != null) {
            shadow.addDiscoverableService(deviceInfoService());
        }
        if (dfu) {
            shadow.addDiscoverableService(dfuService());
            shadow.allowCharacteristicNotification(dfuControl);
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        air.execute(() -> shadow.notifyConnection(mac));
    }

    /**
     * Sits between the shadow and the app's callback: passes every event on from the device's
     * thread, and reads what the app writes.
     */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState != BluetoothProfile.STATE_CONNECTED) {
                ready = false;
            }
            air.execute(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            air.execute(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            air.execute(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            air.execute(() -> app.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            air.execute(() -> app.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            air.execute(() -> {
                pause(30);
                app.onDescriptorWrite(g, d, status);
                if (d.getCharacteristic() == notifyCharacteristic) {
                    onNotifyEnabled();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? new byte[0] : Arrays.copyOf(c.getValue(), c.getValue().length);
            air.execute(() -> {
                app.onCharacteristicWrite(g, c, status);
                if (!onDfuWrite(c, value)) {
                    onWrite(value);
                }
            });
        }
    }

    /**
     * The app now listens: the scale announces itself with its info packet, then sends what it
     * stored.
     */
    private void onNotifyEnabled() {
        if (ruler) {
            ready = true;
            return;
        }
        Map info = new HashMap();
        info.put("unit", unit);
        for (String key : new String[]{"supportGravity", "supportBanlance", "supportOTA", "supportOffline", "calc_type",
                "pole", "fun_open_banlance", "fun_open_hr", "fun_open_gravity", "batter_type", "alg_type", "imp_property",
                "alg_type2", "pole_support", "wifi_test_state", "sound_broadcast_enable", "sound_effects_enable", "supportHr",
                "supportUserInfo"}) {
            info.put(key, 0);
        }
        info.put("kg_division", 1);
        info.put("lb_division", 1);
        info.put("userCount_max", 8);
        info.put("unit_support_kg", 1);
        info.put("unit_support_lb", 1);
        info.put("unit_support_st", 1);
        info.put("unit_support_jin", 1);
        info.put("freq_count", eightElectrode ? 2 : 1);
        info.put("pole", eightElectrode ? 1 : 0);
        info.put("alg_type", eightElectrode ? 25 : 0);
        info.put("fun_open_imp", 1);
        info.put("imp_precision", 1);
        info.put("imp_count", eightElectrode ? 12 : 1);
        info.put("battery", 90);
        info.put("protocol_ver2", 1);
        info.put("sound_language_code", 1);
        info.put("sound_volume", 5);
        info.put("sound_support_sound_language_list", new ArrayList<>(Arrays.asList(1, 2)));
        info.put("support_funs", new ArrayList<>(Collections.singletonList(1)));
        sendNow(info, 0xA1);
        List<Map> stored;
        synchronized (pendingHistory) {
            ready = true;
            stored = new ArrayList<>(pendingHistory);
            pendingHistory.clear();
        }
        for (Map record : stored) {
            sendNow(record, 0xA4);
        }
    }

    /**
     * A write from the app: whole frames are decoded and answered as the device answers them.
     */
    private void onWrite(byte[] value) {
        ICBleProtocolPacketData packet = incoming.addData(value);
        if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        List decoded = incoming.decodeData(packet.data, 0);
        if (decoded.isEmpty()) {
            return;
        }
        Map command = (Map) decoded.get(0);
        commands.add(command);
        if (ruler) {
            return;
        }
        int cmd = (Integer) command.get("cmd");
        if (cmd == 0xB0) {
            return;
        }
        if (cmd == 188 || cmd == 0xFFA0) {
            onFile(command);
            return;
        }
        if (command.get("unit") instanceof Integer) {
            unit = (Integer) command.get("unit");
        }
        Map reply = new HashMap();
        reply.put("unit", unit);
        // only a join (mode 0) is answered with a join result; entering (1) or leaving (2) the
        // Wi-Fi setup is acknowledged as any other command
        if ((cmd == 0xB9 || cmd == 0xB5) && Integer.valueOf(0).equals(command.get("mode"))) {
            reply.put("data_type", 1);
            reply.put("state", joinsWifi(command) ? 0 : 1);
            sendNow(reply, 0xA6);
            return;
        }
        reply.put("state", 0);
        reply.put("reply_package_index", command.get("package_index"));
        sendNow(reply, 0xA0);
    }

    private void send(Map map, int cmd) {
        air.execute(() -> sendNow(map, cmd));
    }

    /**
     * Notifies the frame in chunks of 20 bytes, as the device's link does.
     */
    private void sendNow(Map map, int cmd) {
        if (gatt == null || app == null) {
            throw new IllegalStateException("SimScale " + mac + " is not connected");
        }
        for (Object chunk : outgoing.encodeData(map, cmd)) {
            notifyCharacteristic.setValue((byte[]) chunk);
            app.onCharacteristicChanged(gatt, notifyCharacteristic);
            pause(5);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A live (not yet stable) weight, as the scale sends while someone steps on. */
    public SimScale live(double kg) {
        Map live = weightMap(kg);
        live.put("state", 1);
        live.put("hr", 0);
        live.put("kg_division", 1);
        live.put("lb_division", 1);
        send(live, 0xA2);
        return this;
    }

    /** The Wi-Fi network in reach of the scale (null: any network it is given). */
    private volatile String[] wifiNetwork;

    /**
     * The only network the scale can join: a Wi-Fi setup with another name or password is
     * answered as failed.
     */
    public SimScale wifiNetwork(String ssid, String password) {
        wifiNetwork = new String[]{ssid, password};
        return this;
    }

    private boolean joinsWifi(Map command) {
        String[] network = wifiNetwork;
        return network == null || (network[0].equals(command.get("ssid")) && network[1].equals(command.get("password")));
    }

    /** Model, firmware and hardware version in the Device Information service (null: no such service). */
    private volatile String[] deviceInfo;

    /** The scale reports this model and these versions in its Device Information service. */
    public SimScale deviceInfo(String model, String firmware, String hardware) {
        deviceInfo = new String[]{model, firmware, hardware};
        return this;
    }

    private BluetoothGattService deviceInfoService() {
        BluetoothGattService service = new BluetoothGattService(uuid("180A"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        String[] names = {"2A24", "2A26", "2A27"};
        for (int i = 0; i < names.length; i++) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(names[i]),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            c.setValue(deviceInfo[i].getBytes(StandardCharsets.UTF_8));
            service.addCharacteristic(c);
        }
        return service;
    }

    /** Sub type 12: the app asks for a large MTU, which file transfers (power-on image) need. */
    private volatile boolean largeMtu;
    private ByteArrayOutputStream fileData;
    private int fileSize;
    private int fileType;
    private int batchFrames;
    private final List<byte[]> files = Collections.synchronizedList(new ArrayList<>());

    /** A scale that also advertises its transmit power (field 0x0A, 0 dBm) after its flags; call before advertise(). */
    public SimScale txPower() {
        txPower = true;
        return this;
    }

    private volatile boolean txPower;

    /** A scale that takes files (sub type 12, large MTU); call before advertise(). */
    public SimScale largeMtu() {
        largeMtu = true;
        return this;
    }

    /** The files the app sent (a power-on image is type 2), whole. */
    public List<byte[]> files() {
        synchronized (files) {
            return new ArrayList<>(files);
        }
    }

    /** A file header, then its frames: answered in batches of 4 frames of at most 100 bytes. */
    private void onFile(Map command) {
        Map reply = new HashMap();
        Map data = new HashMap();
        if ((Integer) command.get("cmd") == 188) {
            fileSize = ((Number) command.get("fileSize")).intValue();
            fileType = ((Number) command.get("fileType")).intValue();
            fileData = new ByteArrayOutputStream();
            batchFrames = 0;
            reply.put("status", 0);
            data.put("totalFrame", 4);
            data.put("maxFrameLength", 101);
        } else {
            String hex = String.valueOf(command.get("data"));
            for (int i = 0; i + 1 < hex.length(); i += 2) {
                fileData.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            batchFrames++;
            if (fileData.size() >= fileSize) {
                files.add(fileData.toByteArray());
                reply.put("status", 4);
            } else if (batchFrames == 4) {
                batchFrames = 0;
                reply.put("status", 1);
            } else {
                return;
            }
            data.put("sendStatus", 0);
        }
        reply.put("unit", unit);
        reply.put("fileType", fileType);
        reply.put("data", data);
        sendNow(reply, 0xAD);
    }

    /** Updates its firmware over Nordic's legacy DFU (service 1530): set by dfu(). */
    private volatile boolean dfu;
    private BluetoothGattCharacteristic dfuControl;
    /** What the next packet write (1532) carries: 1 the image sizes, 2 the init packet (not kept), 3 the image. */
    private int dfuStep;
    private int dfuSize;
    private int dfuPrn;
    private int dfuPackets;
    private ByteArrayOutputStream dfuImage;
    private volatile byte[] firmware;

    /** A scale that takes new firmware over Nordic's legacy DFU (service 1530); call before advertise(). */
    public SimScale dfu() {
        dfu = true;
        return this;
    }

    /** A DFU scale whose bootloader rejects the received image at validation (status 6). */
    public SimScale rejectsFirmware() {
        rejectsFirmware = true;
        return dfu();
    }

    private volatile boolean rejectsFirmware;

    /** The firmware image the scale received, validated and activated (null before). */
    public byte[] firmware() {
        return firmware;
    }

    private static UUID dfuUuid(String short16) {
        return UUID.fromString("0000" + short16 + "-1212-EFDE-1523-785FEABCD123");
    }

    /** Control point 1531 (write, notify), packets 1532 (write without response), DFU version 1534 (0.8). */
    private BluetoothGattService dfuService() {
        BluetoothGattService service = new BluetoothGattService(dfuUuid("1530"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        dfuControl = new BluetoothGattCharacteristic(dfuUuid("1531"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        dfuControl.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(dfuControl);
        service.addCharacteristic(new BluetoothGattCharacteristic(dfuUuid("1532"),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic version = new BluetoothGattCharacteristic(dfuUuid("1534"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        version.setValue(new byte[]{0, 8});
        service.addCharacteristic(version);
        return service;
    }

    /**
     * A write to the DFU service, answered as the bootloader does: start (0x01) is answered once
     * the image sizes have come; init parameters (0x02 0x00 the init packet follows, 0x02 0x01
     * complete); receipts every prn packets (0x08); the image (0x03), with a receipt (0x11, bytes
     * received) every prn packets and the answer once it is whole; validate (0x04); activate
     * (0x05). Answers are 0x10, the request, status 1 (or 5 for an image of another size).
     * False for a write that is not to this service.
     */
    private boolean onDfuWrite(BluetoothGattCharacteristic c, byte[] value) {
        String uuid = c.getUuid().toString().toUpperCase();
        if (!dfu || !uuid.endsWith("-1212-EFDE-1523-785FEABCD123") || value.length == 0) {
            return false;
        }
        if (uuid.startsWith("00001531")) {
            switch (value[0]) {
                case 0x01:
                    dfuStep = 1;
                    break;
                case 0x02:
                    if (value.length > 1 && value[1] == 0) {
                        dfuStep = 2;
                    } else {
                        dfuStep = 0;
                        dfuAnswer(0x10, 2, 1);
                    }
                    break;
                case 0x08:
                    dfuPrn = (value[1] & 0xff) | (value[2] & 0xff) << 8;
                    break;
                case 0x03:
                    dfuStep = 3;
                    dfuPackets = 0;
                    dfuImage = new ByteArrayOutputStream();
                    break;
                case 0x04:
                    dfuAnswer(0x10, 4, rejectsFirmware ? 6 : dfuImage != null && dfuImage.size() == dfuSize ? 1 : 5);
                    break;
                case 0x05:
                    firmware = dfuImage.toByteArray();
                    break;
                default:
                    break;
            }
        } else if (dfuStep == 1) {
            dfuSize = java.nio.ByteBuffer.wrap(value, 8, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
            dfuStep = 0;
            dfuAnswer(0x10, 1, 1);
        } else if (dfuStep == 3) {
            dfuImage.write(value, 0, value.length);
            dfuPackets++;
            if (dfuPrn > 0 && dfuPackets % dfuPrn == 0) {
                int size = dfuImage.size();
                dfuAnswer(0x11, size, size >> 8, size >> 16, size >> 24);
            }
            if (dfuImage.size() >= dfuSize) {
                dfuStep = 0;
                dfuAnswer(0x10, 3, 1);
            }
        }
        return true;
    }

    private void dfuAnswer(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        pause(5);
        dfuControl.setValue(value);
        app.onCharacteristicChanged(gatt, dfuControl);
    }

    /** Eight electrodes (hands and feet): set by eightElectrode(). */
    private volatile boolean eightElectrode;

    /**
     * An eight-electrode scale (advertised with info bit 24, "pole" 1 and algorithm 25 in its info
     * packet): a weighing sends the six electrode-pair impedances at each of two frequencies, from
     * which the SDK works out the whole body's and the four limbs'. Call before advertise().
     */
    public SimScale eightElectrode() {
        eightElectrode = true;
        return this;
    }

    /** Weighings as algorithm 8 with one frequency's six readings: set by eightElectrodeAlgorithmEight(). */
    private volatile boolean algorithmEight;

    /**
     * An eight-electrode scale whose weighing gives algorithm 8 and the six electrode-pair readings
     * of one frequency. Call before advertise().
     */
    public SimScale eightElectrodeAlgorithmEight() {
        algorithmEight = true;
        return eightElectrode();
    }

    /**
     * The six electrode-pair readings per frequency whose segments, as the SDK's V3 worker works them
     * out, are the whole body (ohm), then the left and right arm (0.62, 0.6 of it) and leg (0.5, 0.52
     * of it); the higher frequency reads 0.9 of the lower.
     */
    private static List<Double> electrodePairs(double ohm) {
        List<Double> pairs = new ArrayList<>();
        for (double f : new double[]{1.0, 0.9}) {
            double z = ohm * f;
            double leftArm = z * 0.62;
            double rightArm = z * 0.6;
            double leftLeg = z * 0.5;
            double rightLeg = z * 0.52;
            double common = leftArm + rightLeg;
            double i0 = leftArm + rightArm;
            double i2 = leftArm - rightArm + common;
            double i3 = leftLeg - rightLeg + common;
            double i5 = leftLeg + rightLeg;
            double i1 = 4 * z - i2 - i3 - common + 2 * i0 + 2 * i5;
            for (double pair : new double[]{i0, i1, i2, i3, common, i5}) {
                pairs.add(Math.round(pair * 10) / 10.0);
            }
        }
        return pairs;
    }

    /** The data pages the app last told the scale's colour screen to show, in order (command 0xB6 "items"), or null. */
    public List shownPages() {
        List pages = null;
        for (Map command : commands()) {
            if (Integer.valueOf(0xB6).equals(command.get("cmd"))) {
                pages = (List) command.get("items");
            }
        }
        return pages;
    }
}
