/*
 * Keeps an in-memory list of orders, newest first, mirrored to a private app file. The constructor
 * loads the file once, and addOrder and updateOrderStatus change the list and then rewrite the
 * whole file through writeCache. The file holds a 4-byte length followed by JSON, and any read or
 * write failure deletes it so the next load starts empty. CourierSDK must be initialised before
 * instance() is first called.
 */
package com.milavan.sdk.common.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 订单缓存信息
 *
 */
public class OrderCacheHelper{
	private static OrderCacheHelper instance;

	private File cache;

	private ArrayList<Order> mOrderList = new ArrayList<Order>();

	public OrderCacheHelper() {
		cache = CourierSDK.instance().getApplicationContext().getFileStreamPath("order_cache_data");
		mOrderList = getOrdersFromCache();
	}

	/**
	 * Scans the whole list and keeps the last matching index; a null order_id throws
	 * NullPointerException.
	 */
	public Order getOrder(String order_id){
		int index = -1;
		for(int i=0;i<mOrderList.size();i++){
			if(order_id.equals(mOrderList.get(i).getOrderId())){
				index = i;
			}
		}
		if(index >= 0){
			return mOrderList.get(index);
		}
		return null;
	}

	public static OrderCacheHelper instance() {
		if(instance == null) {
			instance = new OrderCacheHelper();
		}
		return instance;
	}
	
	/**
	 * 读取订单缓存信息，每帧为4字节小端长度加JSON内容，长度为0时结束
	 * @return
	 */
	public ArrayList<Order> getOrdersFromCache() {
		FileInputStream inputstream = null;
		try {
			inputstream = new FileInputStream(cache);
			while(true) {
				byte frame_fields[] = new byte[4];
				inputstream.read(frame_fields);
				// Rebuilds the little-endian length. For example, bytes 2C 01 00 00 give 0x2C |
				// 0x0100 = 300. The masks and the unsigned shift stop sign extension of the low
				// three bytes.
				int i = ((frame_fields[0] & 255) | ((frame_fields[1] << 8) & 65280)) | ((frame_fields[2] << 24) >>> 8);
				int j = frame_fields[3] << 24 | i;
				// At end of file, read leaves the fresh array all zero, so j is 0 and the loop
				// stops.
				if(j==0)
					break;
				byte msgbyte[] = new byte[j];
				inputstream.read(msgbyte);
				String content = new String(msgbyte);
				// Each frame replaces the whole list, so the last frame read wins.
				mOrderList = JSON.parseObject(content,new TypeReference<ArrayList<Order>>(){});
			}

		} catch(Exception exception) {
			if(inputstream != null)
				try{
					inputstream.close();
				} catch(Exception e){
				}
			// A missing file, bad JSON or a negative length all land here. The file is removed and
			// the list loaded so far is returned.
			cache.delete();
		}
		return mOrderList;
	}
	
	public void writeCache(ArrayList<Order> mOrderList) {
		byte buffer[] = JSON.toJSONString(mOrderList).getBytes();
		// Deleting first and then opening in append mode leaves exactly one frame in the file.
		cache.delete();
		if(buffer== null||buffer.length == 0)
			return;
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(cache, true);
			int msgLength = buffer.length;
			// 小端长度头，与读取时的解析一致
			byte writeByte[] = {(byte) msgLength, (byte) (msgLength >> 8), (byte) (msgLength >> 16), (byte) (msgLength >> 24)};
			os.write(writeByte);
			os.write(buffer);
			os.close();
		} catch(Exception exception) {
			Log.v("error",exception.toString());
			if(os != null)
				try {
					os.close();
				} catch(Exception exception1) {}
			cache.delete();
		}
	}
	/**
	 * 添加order缓存
	 */
	public void addOrder(Order order){
		// Prepends without checking for an existing id; updateOrderStatus is the path that
		// replaces an entry.
		mOrderList.add(0, order);
		writeCache(mOrderList);
	}

	/**
	 * 更新已经存在的缓存信息
	 * @param order
	 */
	public void updateOrderStatus(Order order){
		if (order == null) {
			return;
		}
		int index = -1;
		for(int i=0;i<mOrderList.size();i++){
			// A null order id throws here. The matched entry is removed and the new one is put at
			// the front.
			if(order.getOrderId().equals(mOrderList.get(i).getOrderId())){
				index = i;
			}
		}
		if(index >= 0){
			mOrderList.remove(index);
		}
		mOrderList.add(0,order);
		writeCache(mOrderList);
	}

	public void reset(){
		
	}
	
}
