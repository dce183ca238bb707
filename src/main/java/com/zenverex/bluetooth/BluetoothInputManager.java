/*
 * Drives a pairing screen for one Bluetooth gamepad picked out by a fixed device name. init must
 * run first, as it supplies the Context and adapter the other methods use. startListening
 * registers this object for discovery, bond-state and adapter-state broadcasts, and startScan has
 * a Timer run ScanTask, which calls requestDiscovery. Once a bonded device of that name is seen,
 * the views move to the second step, the timer stops and the receiver unregisters itself.
 */
package com.zenverex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiji.emulator.R;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothInputManager extends BroadcastReceiver{
	private boolean scanning = false;
	private Timer timer = null;
	private TimerTask scanTask;
	private BluetoothAdapter adapter = null;
	boolean searching = false;
	private String deviceName = "GamesirAK47II";
	private TextView statusText;
	LinearLayout step1Layout;
	private LinearLayout step2Layout;
	private ImageView iconView;
	Context context;
	/**
	 * The default Handler constructor binds it to the Looper of the thread that builds this
	 * manager, so that thread needs one; messages posted from the timer thread are handled there,
	 * where the views are changed.
	 */
	Handler handler = new SearchHandler(this);
	
	public BluetoothInputManager(TextView statusText,LinearLayout step1Layout,LinearLayout step2Layout,ImageView iconView){
		this.statusText = statusText;
		this.step1Layout = step1Layout;
		this.step2Layout = step2Layout;
		this.iconView = iconView;
	}
	
	public void startScan(){
		if(!scanning){
			scanning = true;
			// A cancelled Timer cannot be rescheduled, so any earlier timer and task are cancelled
			// and a new Timer is always made.
			if(timer!=null){
				timer.cancel();
			}
			if(scanTask!=null){
				scanTask.cancel();
			}
			timer = new Timer();
			//间隔30秒扫描一次
			int period = 30000;
			scanTask = new ScanTask(this);
			// First discovery after 1 s, then every 30 s on the Timer's background thread.
			timer.schedule(scanTask, 1000, period);
		}
		
	}
	
	public void stopScan(){
		scanning = false;
		if(timer!=null){
			timer.cancel();
		}
		if(scanTask!=null){
			scanTask.cancel();
		}
	}
	
	/**
	 * Runs on the timer thread: enables the adapter if needed, starts discovery unless one is
	 * already running, and posts message 1 so SearchHandler updates the UI. Does nothing until
	 * init has found an adapter.
	 */
	public void requestDiscovery() {
			if (adapter != null) {
				if (!adapter.isEnabled()) {
					adapter.enable();
				}
				if (!adapter.isDiscovering()) {
					adapter.startDiscovery();
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
	}
	 
	public boolean init(Context context){
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * Stops scanning and calls stopListening once, at the first bonded pad of that name; it expects
	 * startListening to have registered this receiver.
	 */
	public void checkBondedDevices(){
		if(adapter!=null){
			if(adapter.isEnabled()){
				 Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
				 if(pairedDevices.size()>0){
					 for(BluetoothDevice device : pairedDevices){
						 String name = device.getName();
						 if(deviceName.equals(name)){
							 statusText.setText(context.getResources().getString(R.string.blue_status_pair));
							 statusText.setTextColor(context.getResources().getColor(R.color.blue));
							 step1Layout.setEnabled(false);
			 		 		 step2Layout.setEnabled(true);
			 		 		 iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_step2));
			 		 		stopScan();
			 		 		stopListening();
			 		 		break;
						 }
					 }
				 }
			}
		}
	}

	/**
	 * Only a device with no bond gets createBond, looked up by reflection; devices already bonding
	 * or bonded are left alone, and any reflection failure is printed and ignored.
	 */
	private void bondDevice(BluetoothDevice device, boolean create)
	{
		switch (device.getBondState())
		{
			case BluetoothDevice.BOND_NONE:
			{
				try
				{
					Method method = BluetoothDevice.class.getMethod("createBond");
					method.invoke(device);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			default:
				break;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction(); 
        // device is null for ACTION_STATE_CHANGED and state is -1 for the device actions, so each
        // branch reads only the extra its action carries.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        
        if (device != null && device.getName() != null && device.getName().equals(deviceName))
		{
			if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				bondDevice(device, true);
			}
			// Only a completed bond counts: bonding in progress, or a failed bond, keeps listening.
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && device.getBondState() == BluetoothDevice.BOND_BONDED)
			{
				statusText.setText(this.context.getResources().getString(R.string.blue_status_pair));
											 statusText.setTextColor(this.context.getResources().getColor(R.color.blue));
											 step1Layout.setEnabled(false);
							 		 		 step2Layout.setEnabled(true);
							 		 		 iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.bluetooth_step2));
							 		 		stopScan();
											 stopListening();
			}
        }
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
		{
			switch (state)
			{
				case BluetoothAdapter.STATE_ON:
				{
					// Repeats the bonded-device check once the adapter reports it is on, so a pad
					// paired earlier is accepted without discovery; afterwards control falls into
					// STATE_TURNING_OFF, which only breaks.
					if(adapter.getState() == adapter.STATE_ON){
						Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
						if(pairedDevices.size()>0){
							for(BluetoothDevice dv : pairedDevices){
								String name = dv.getName();
								if(deviceName.equals(name)){
									statusText.setText(this.context.getResources().getString(R.string.blue_status_pair));
									 statusText.setTextColor(this.context.getResources().getColor(R.color.blue));
									 step1Layout.setEnabled(false);
					 		 		 step2Layout.setEnabled(true);
					 		 		 iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.bluetooth_step2));
					 		 		stopScan();
									 stopListening();
									 break;
								}
							}
						}
					}
				}
				case BluetoothAdapter.STATE_TURNING_OFF:
				{
					break;
				}
				case BluetoothAdapter.STATE_OFF:
				{
					break;
				}
			}
		}
    }

	public void startListening(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Needs the context set by init; each successful pairing path calls stopListening itself
		// to undo this registration.
		context.registerReceiver(this, filter);
	}
	
	public void stopListening(){
		context.unregisterReceiver(this);
	}
	
}
