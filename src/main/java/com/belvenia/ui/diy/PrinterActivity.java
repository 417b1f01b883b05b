/*
 * Builds a plain ListView of bonded Bluetooth devices at start. It keeps devices and the shown
 * names in the same order, so a tapped row's position picks its device. connect shows BActivity's
 * progress dialog, opens a BlueToothService on a new thread and returns to the main thread for
 * every UI step. On success the service and address go into App before the activity finishes.
 */
package com.belvenia.ui.diy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenia.App;
import com.belvenia.base.BActivity;
import com.example.bluetoothprinter.BlueToothService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Lists the bonded Bluetooth printers; a tap connects to one and returns RESULT_OK. */
public class PrinterActivity extends BActivity {
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择打印机");
        ListView lv = new ListView(this);
        setContentView(lv);
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so the list stays empty and
        // the toast below appears.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        if (names.isEmpty()) Toast.makeText(this, "没有已配对的打印机", Toast.LENGTH_SHORT).show();
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener((parent, view, position, id) -> connect(devices.get(position).getAddress()));
    }

    private void connect(String address) {
        showProgress();
        new Thread(() -> {
            BlueToothService service = new BlueToothService();
            try {
                service.connect(address);
                runOnUiThread(() -> {
                    hideProgress();
                    // Stored only after connect returns without an IOException. On failure the
                    // service is dropped and the screen stays open for another try.
                    App.getApp().mBTService = service;
                    App.getApp().printerMac = address;
                    setResult(RESULT_OK);
                    finish();
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    hideProgress();
                    Toast.makeText(this, "连接打印机失败", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
}
