/*
 * Holds a byte array; the constructor stores the caller's array itself, not a copy.
 */
package piper.app.maniya.djmusicmixer;

public class FFTData {
    public byte[] bytes;

    public FFTData(byte[] b) {
        this.bytes = b;
    }
}
