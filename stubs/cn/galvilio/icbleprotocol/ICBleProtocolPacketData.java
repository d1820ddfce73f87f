package cn.galvilio.icbleprotocol;

/**
 * Stand-in for the maker's BLE protocol library (cn.galvilio.icbleprotocol), which no registry
 * serves: the result of feeding received bytes to {@link ICBleProtocol#addData(byte[])}.
 * When the status is perfect, {@link #data} holds one whole, checked frame.
 */
public class ICBleProtocolPacketData {

    public enum ICBlePacketStatus {
        /** a whole frame with a good checksum */
        ICBlePacketStatusPerfect,
        /** part of a frame; more bytes are needed */
        ICBlePacketStatusImperfect,
        /** bytes that do not start a frame */
        ICBlePacketStatusError,
        /** a whole frame whose checksum does not match */
        ICBlePacketStatusVerifyError
    }

    public ICBlePacketStatus status;
    public byte[] data;

    public ICBleProtocolPacketData(ICBlePacketStatus status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
