/*
 * Stand-in for the Bluetooth printer maker's SDK (com.example.bluetoothprinter), which no registry
 * serves: a plain printer driver with the members the app calls. It connects to a printer's address
 * over an RFCOMM serial socket, reports state 3 once connected, and writes bytes to it; text goes
 * out in the printer's Chinese encoding, GBK.
 */
package com.example.bluetoothprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class BlueToothService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream out;

    public synchronized void connect(String address) throws IOException {
        state = STATE_CONNECTING;
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            out = socket.getOutputStream();
            state = STATE_CONNECTED;
        } catch (IOException | RuntimeException e) {
            state = STATE_NONE;
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void write(byte[] bytes) {
        if (state != STATE_CONNECTED) return;
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            state = STATE_NONE;
        }
    }

    public void PrintCharacters(String text) {
        write(text.getBytes(Charset.forName("GBK")));
    }
}
