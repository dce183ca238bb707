/*
 * Moves TCP sends off the caller's thread. sendTCP only enqueues, and one background thread takes
 * the jobs in FIFO order and hands each to the KryoNet client.
 */
package com.zenverex.netplay.kryo;

import com.esotericsoftware.kryonet.Client;

import java.util.concurrent.LinkedBlockingQueue;

public class ThreadedClient implements ISender{

	Client client;
	LinkedBlockingQueue<Object> jobs;
	
	public ThreadedClient(final Client client) {
		this.client = client;
		this.jobs = new LinkedBlockingQueue<Object>();
	
		new Thread() {
			public void run() {
				
				while(true) {
					
					try {
						// take blocks while the queue is empty; an interrupt is printed and the
						// loop carries on.
						Object o = jobs.take();
						client.sendTCP(o);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();		
	}
	
	public void sendTCP(Object data) {
		jobs.add(data);
	}
}
