/*
 * Background thread that, until its stop flag is set or the handler is null, sends message 1 to
 * the handler every 60 seconds.
 */
package com.mimetec.courier.activity.accept.task;

import android.os.Handler;

public class RefleshTask extends Thread{

	public volatile boolean stop=false;
	
	/**
	 * 用于主线程和子线程通信的handler
	 */
	private Handler handler;
	
	public RefleshTask(Handler handler) {
		super();
		this.handler = handler;
	}


	@Override
	public void run() {
		while(!stop && handler!=null){//控制线程休眠和唤醒（通过控制stop的标志）
			try {
				//让程序阻塞一个时间间隔
				Thread.sleep(60000);
				
				// The flag is checked again after the sleep, so a stop set during the wait sends
				// no message.
				if(!stop){
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
